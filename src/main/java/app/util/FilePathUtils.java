package app.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathUtils {
    /**
     * 根据不同版本，获取文件路径
     *
     * @param context Context：上下文
     * @param uri     Uri：图片uri
     * @return 文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // Returns null when the uri cannot be resolved to a file path.
        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Android4.4及以上
            imagePath = getDocumentPath(context, uri);
        } else {
            //Android4.4以下
            imagePath = getPathFromContent(context, uri);
        }
        return imagePath;
    }

    /**
     * Android4.4及以上版本，图片path获取方式
     *
     * @param context Context：上下文
     * @param uri     Uri：图片的uri地址
     * @return 文件路径
     */
    @SuppressLint("NewApi")
    public static String getDocumentPath(Context context, Uri uri) {
        // Handles media or downloads document URIs, plain content URIs queried for their data
        // column, and file URIs returned as their path. Any other scheme or document authority,
        // or a downloads document id that is not a number, yields null.
        if (context == null || uri == null) {
            return null;
        }
        String imagePath = null;
        //4.4及以上系统使用这个方法处理图片
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //如果是document类型的uri，则通过document id处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                //media格式
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = { id };
                imagePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                //downloads格式
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    imagePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // 非数字的document id（如 raw:、msf: 开头）取不到路径，返回 null
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Android4.4以下版本，图片path获取方式
     *
     * @param context Context：上下文
     * @param uri     Uri：图片的uri地址
     * @return 文件路径
     */
    public static String getPathFromContent(Context context, Uri uri) {
        // Treats every uri as content and queries its data column.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * android路径类型为content类型的处理方式
     *
     * @param context       Context：上下文
     * @param uri           Uri：uri地址
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return String：图片的path地址
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the first row's data column, or null if the query throws, finds no rows or lacks
        // that column. The cursor is closed in every case.
        String path = null;
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param uri Uri
     * @return boolean：是否是downloads格式的path
     */
    public static boolean isDownloadsDocument(Uri uri) {
        // Matches only the downloads documents provider authority; a null authority gives false.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri Uri
     * @return boolean：是否是media格式的path
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}

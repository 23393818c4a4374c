/*
 * Copies a bundled asset into an app-private directory returned by Context.getDir, and checks or
 * builds paths in such directories. All three methods resolve the directory the same way, so the
 * asset and directory names given to copyAssetToDir can later be passed to fileExists or
 * getFilePath. Those two take their context from BaseApplication.getContext().
 */
package app.log;

import android.content.Context;

import com.jalvabex.baselib.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static void copyAssetToDir(final Context context, final String assetFileName, final String targetDirName) {
        try {
            // getDir creates the app-private directory if it is missing.
            String fullTargetDirPath = context.getDir(targetDirName, Context.MODE_PRIVATE).getAbsolutePath();

            InputStream is = context.getAssets().open(assetFileName);
            // The asset name is appended as it stands, so a name containing subfolders needs those
            // folders to exist in the target. An existing file at this path is overwritten.
            String savePath = fullTargetDirPath + "/" + assetFileName;
            FileOutputStream fos = new FileOutputStream(new File(savePath));
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            // IO failures are only printed, and the caller gets no result that signals them.
            e.printStackTrace();
        }
    }

    public static boolean fileExists(String fileName, String dirPath) {
        String fullDirPath = BaseApplication.getContext().getDir(dirPath, Context.MODE_PRIVATE).getAbsolutePath();
        File file = new File(fullDirPath + "/" + fileName);
        // Only a regular file counts; a directory with that name gives false.
        return file.exists() && file.isFile();
    }

    public static String getFilePath(String fileName, String dirPath) {
        String fullDirPath = BaseApplication.getContext().getDir(dirPath, Context.MODE_PRIVATE).getAbsolutePath();
        return fullDirPath + "/" + fileName;
    }
}

package app.base.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an ImageRequest into its view: the placeholder at once, then the image. A local path (or
 * file:// URL) is decoded at once; an http(s) URL is fetched on a background thread. The error
 * drawable shows when nothing could be decoded. Call on the main thread.
 */
public class ImageLoader {

    public static ImageLoader instance;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest request per view, so a slow earlier load never overwrites a later one.
     */
    public Map<ImageView, ImageRequest> current = new WeakHashMap<>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(Context context, final ImageRequest request) {
        ImageView view = request.imageView;
        if (view == null) {
            return;
        }
        current.put(view, request);
        if (request.placeholder != 0) {
            view.setImageResource(request.placeholder);
        }
        final String url = request.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            show(request, BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(request, result);
                    }
                });
            }
        }).start();
    }

    public void show(ImageRequest request, Bitmap bitmap) {
        if (current.get(request.imageView) != request) {
            return;
        }
        current.remove(request.imageView);
        if (bitmap != null) {
            request.imageView.setImageBitmap(bitmap);
        } else if (request.error != 0) {
            request.imageView.setImageResource(request.error);
        }
    }
}

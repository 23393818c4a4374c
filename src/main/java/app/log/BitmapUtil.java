/*
 * Loads, downscales and recompresses bitmaps. loadBitmap first reads only the file's bounds,
 * derives a ratio with calcScaleRatio, decodes with a matching inSampleSize, and then passes the
 * result to scaleAndCompress, which resizes it and re-encodes it as JPEG at quality 80.
 * scaleBitmap and compressBitmap recycle their input whenever they return a different bitmap, so a
 * caller must not touch a source after passing it in.
 */
package app.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static Bitmap loadBitmap(String pathName) {
        // Uses 720 by 1080 as the default target box.
        return loadBitmap(pathName, 720, 1080);
    }

    public static Bitmap scaleAndCompress(Bitmap source, int w, int h) {
        return compressBitmap(scaleBitmap(source, w, h), 0.8f);
    }

    public static Bitmap loadBitmap(String pathName, int w, int h) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without allocating pixels; the second
        // decode below reuses the same options object with the flag cleared.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int bw = options.outWidth;
        int bh = options.outHeight;

        // Example: a 3000x2000 file with a 720x1080 target gives scaleX 0.24 and scaleY 0.54, so
        // scale is 0.54, inSampleSize is (int)(1/0.54) = 1, and the final bitmap is 1620x1080.
        float scale = calcScaleRatio(bw, bh, w, h);

        // A scale of 1 or more leaves the image at its decoded size, so images are never enlarged.
        if (scale < 1) {
            options.inSampleSize = (int) (1 / scale);
        }

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        if (scale < 1) {
            // The target size comes from the original bounds times scale, not from the subsampled
            // bitmap, so the result lands on the computed size whatever the decoder did with
            // inSampleSize.
            bitmap = scaleAndCompress(bitmap, (int) (bw * scale), (int) (bh * scale));
        }

        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap source, int w, int h) {

        // Filtering is off. The identity check keeps the returned bitmap from being recycled when
        // it is the same object as source.
        Bitmap newBitmap = Bitmap.createScaledBitmap(source, w, h, false);
        if (null != source && source != newBitmap && !source.isRecycled()) {
            source.recycle();
        }
        return newBitmap;
    }


    public static Bitmap compressBitmap(Bitmap source, float precent) {

        // Out-of-range values throw through throwInDebug only while LogSwitch.enabled is true;
        // otherwise execution continues with that value.
        if (precent <= 0 || precent > 1) {
            LogUtil.throwInDebug("percentage cannot >1 or <=0");
        }

        // At exactly 1 the same instance comes back and is not recycled.
        if (precent == 1) {
            return source;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality is percent times 100, for example 0.8 gives 80. The round trip through memory
        // keeps the dimensions but carries JPEG artifacts, and JPEG stores no transparency.
        source.compress(Bitmap.CompressFormat.JPEG, (int) (precent * 100), baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);

        if (null != source && !source.isRecycled()) {
            source.recycle();
        }

        return newBitmap;
    }

    /**
     * Returns JPEG bytes whose size in whole kilobytes (integer division, so 100.9 KB counts as
     * 100) is at most refKb, stepping the quality down by 5. Inside the loop each encode uses the
     * current quality before lowering it, so the attempts run 100, 100, 95, and so on down to 5,
     * where the loop stops even if the size is still above refKb. The source bitmap is not
     * recycled.
     */
    public static byte[] compressToMaxKb(Bitmap source, int refKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int size = 100;
        source.compress(Bitmap.CompressFormat.JPEG, size, baos);
        while (baos.toByteArray().length / 1024 > refKb) { //循环判断压缩后图片是否大于refKb,大于继续压缩
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG, size, baos);
            if (size <= 5) {
                break;
            } else if (size > 5) {
                size -= 5;
            } else {
                size -= 1;
            }
        }

        return baos.toByteArray();
    }

    /**
     * Returns the factor that maps the input size onto the output box. When both output sides are
     * positive, it takes the larger of the two ratios, so the scaled image covers the box and at
     * least one side matches. Example: 1440x2160 into 720x1080 gives 0.5. If only one output side
     * is positive, that axis decides. A non-positive input side, or two non-positive output sides,
     * gives 1.
     */
    public static float calcScaleRatio(int inW, int inH, int outW, int outH) {
        float scale = 1f;

        if (inW <= 0 || inH <= 0 || (outW <= 0 && outH <= 0))
            return scale;

        if (outW > 0 && outH > 0) {
            float scaleX = outW * 1f / inW;
            float scaleY = outH * 1f / inH;
            scale = scaleX < scaleY ? scaleY : scaleX;
        } else if (outW > 0 && outH <= 0) {
            scale = outW * 1f / inW;
        } else if (outW <= 0 && outH > 0) {
            scale = outH * 1f / inH;
        }

        return scale;
    }
}

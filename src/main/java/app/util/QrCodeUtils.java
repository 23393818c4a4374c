/*
 * Renders views and text into bitmaps. captureView snapshots a view on white, and createQrCode
 * encodes text into a bitmap with ZXing. drawQrWatermark copies a bitmap and draws a QR code of
 * the given text along its bottom edge, plus a fixed caption. drawWrappedText splits that caption
 * into lines that fit a width by recursion. dp2px converts sizes using the application's display
 * density.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.jalvabex.baselib.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldaria.android.faceai.R;

import java.util.Hashtable;

public class QrCodeUtils {
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Lays the view out at its current size at the origin before drawing, so its children are
        // placed to match the canvas.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public static int dp2px(float dpValue) {
        final float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.5, 15 dp gives
        // 37.5 + 0.5, so 38.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Bitmap drawQrWatermark(Bitmap bitmap, String text) {
        Bitmap watermarked = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(watermarked);
        canvas.drawBitmap(bitmap, 0, 0, null);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //二维码占张贴图的3分之1 居中显示
        int qrWidth = width / 3;
        int margin = 20;
        int textSize = 15;
        int textHeight = dp2px(textSize) * 3 + margin;

        int qrTop = height - qrWidth;//二维码top
        // For a 900x1200 bitmap at density 2: qrWidth is 300 and qrTop is 900, so the code is
        // drawn at x 300, centred and flush with the bottom. textHeight is 30 * 3 + 20 = 110, so
        // textTop is 900 + (300 - 110) / 2 = 995.
        int textTop = qrTop + (qrWidth - textHeight) / 2;
        Bitmap qrBitmap = createQrCode(text, qrWidth);
        canvas.drawBitmap(qrBitmap, (width - qrWidth) / 2, qrTop, null);

        // The caption wraps to half the QR width, and drawWrappedText starts each line at x =
        // maxWidth / 2. With qrWidth 300 the lines start at x 75, near the left edge.
        drawWrappedText(canvas, "扫右边二维码测试您的颜值", qrWidth / 2, textTop);
        return watermarked;
    }

    public static void drawWrappedText(Canvas canvas, String text, int maxWidth, int startY) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(BaseApplication.getContext().getResources().getColor(R.color.yellow_FFFFCA77));
        textPaint.setTextSize(dp2px(15)); // 设置字体大小

        // breakText measures forward and returns how many leading characters fit within maxWidth
        // pixels.
        int breakTextLen = textPaint.breakText(text, 0, text.length(), true, maxWidth, null); // 一行可容纳的字符数

        canvas.drawText(text.substring(0, breakTextLen), maxWidth / 2, startY, textPaint); // 在指定位置绘制文字

        String remainingText = text.substring(breakTextLen, text.length());
        if (remainingText.length() > 0) {
            // Each further line is drawn one text size plus 10 pixels lower. The recursion stops
            // once no characters remain.
            drawWrappedText(canvas, remainingText, maxWidth, startY + (int) textPaint.getTextSize() + 10);
        }
    }

    /**
     * 创建二维码图片.
     *
     * @param contents 二维码内容
     * @param size     二维码图片大小
     * @return 创建好的二维码图片
     */
    public static Bitmap createQrCode(String contents, int size) {
        // Uses UTF-8, ZXing's default error correction and margin, and black modules on white.
        return createQrCode(contents, size, size, "UTF-8", null, null, Color.BLACK, Color.WHITE);
    }

    /**
     * 创建自定义二维码样式的图片.
     *
     * @param contents             二维码内容
     * @param width                二维码宽
     * @param height               二维码高
     * @param characterSet         二维码图片编码 Hashtable.put(EncodeHintType.CHARACTER_SET,
     *                             characterSet);
     * @param errorCorrectionLevel 二维码图片容错级别 Hashtable.put(EncodeHintType.ERROR_CORRECTION,
     *                             errorCorrectionLevel);
     * @param margin               二维码边距 Hashtable.put(EncodeHintType.MARGIN, margin);
     * @param foregroundColor      二维码图片前景颜色
     * @param backgroundColor      二维码图片背景颜色
     * @return 创建好的二维码图片
     */
    public static Bitmap createQrCode(String contents, int width, int height, String characterSet, String errorCorrectionLevel, String margin,
                                      int foregroundColor, int backgroundColor) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> qrParam = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty(characterSet)) {
                qrParam.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                qrParam.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                qrParam.put(EncodeHintType.MARGIN, margin);
            }
            QRCodeWriter encoder = new QRCodeWriter();
            // ZXing scales the code to the requested width and height, so each matrix cell read
            // below maps to one bitmap pixel.
            BitMatrix qrMatrix = encoder.encode(contents, BarcodeFormat.QR_CODE, width, height, qrParam);
            int[] pixels = new int[width * height];

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes x then y, hence column j first. Set cells take the
                    // foreground color, and pixels are stored row by row at i * width + j.
                    if (qrMatrix.get(j, i)) {
                        pixels[i * width + j] = foregroundColor;
                    } else {
                        pixels[i * width + j] = backgroundColor;
                    }
                }
            }
            // 生成二维码图片
            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride of width makes each run of width array entries one bitmap row.
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return qrBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}

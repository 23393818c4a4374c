/*
 * Draws the image as a bitmap shader that fills a rectangle inset by the border width, with
 * optional rounded corners and a stroked border around it. Every image setter turns its input into
 * a bitmap, through drawableToBitmap when given a drawable, and then calls updateShader.
 * updateShader rebuilds the shader, border paint and both rectangles from the current view size,
 * then calls updateMatrix to fit the bitmap. A call made while the superclass constructor is still
 * running is only recorded in pendingUpdate, and applyScaleType replays it at the end of
 * construction. onDraw picks plain or rounded rectangles from the border width and radius.
 */
package com.jalvabex.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvabex.baselib.R;

public class RoundRectImageView extends AppCompatImageView {
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Stays false until applyScaleType runs at the end of the constructor. The superclass
     * constructor can set an image earlier, before the final paints and rects below are
     * initialized, so updateShader must not touch them then.
     */
    public boolean isReady;
    /**
     * Has no initializer, so a true value set during the superclass constructor survives field
     * initialization and is seen by applyScaleType.
     */
    public boolean pendingUpdate;
    public float borderWidth = 0;
    public int borderColor = Color.BLACK;
    public float borderRadius = 0;

    /**
     * Also left without an initializer, so a bitmap captured during the superclass constructor is
     * kept.
     */
    public Bitmap bitmap;
    public BitmapShader shader;

    public int bitmapWidth;
    public int bitmapHeight;

    public ScaleType scaleType = ScaleType.CENTER_INSIDE;

    public final RectF imageRect = new RectF();
    public final RectF borderRect = new RectF();

    public final Matrix imageMatrix = new Matrix();

    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public ColorFilter colorFilter;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundRectImageView, defStyle, 0);

        borderWidth = typedArray.getDimension(R.styleable.RoundRectImageView_rect_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.RoundRectImageView_rect_border_color, Color.BLACK);
        borderRadius = typedArray.getDimension(R.styleable.RoundRectImageView_rect_border_radius, 0);
        typedArray.recycle();

        applyScaleType();
    }

    /**
     * Returns the drawable's own bitmap when it already wraps one, and otherwise renders it into a
     * new ARGB_8888 bitmap. Null input, a drawable without a positive intrinsic size, or running
     * out of memory all yield null, which makes updateShader and onDraw skip the image.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A solid colour looks the same at any size, and updateMatrix scales this 2x2
                // bitmap over the whole image rect.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if(intrinsicWidth > 0 && intrinsicHeight > 0){
                    bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, BITMAP_CONFIG);
                }else{
                    return null;
                }
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas so the drawable fills the whole new bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Rebuilds all drawing state from bitmap and the current view size. It must run after any
     * change to the image, border width or view size, because onDraw only reads the rects and
     * paints prepared here.
     */
    public final void updateShader() {
        if (!isReady) {
            pendingUpdate = true;
            return;
        }

        if (null == bitmap) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The stroke is centred on this rect, so insetting it by half the width keeps it inside
        // the view: with width 100 and border 4 it spans 2 to 98.
        borderRect.set(borderWidth / 2.0f, borderWidth / 2.0f, getWidth()
                - borderWidth / 2.0f,
                getHeight() - borderWidth / 2.0f);

        // right is borderRect.width(), which is the view width minus the border, so the image sits
        // inside the stroke: the same example gives 4 to 96.
        imageRect.set(borderWidth, borderWidth, borderRect.width(),
                borderRect.height());
        updateMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap uniformly so it covers imageRect, and centres the part that overflows. It
     * dereferences shader, so it is valid only after updateShader has created one.
     */
    public final void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        imageMatrix.set(null);

        // Compares aspect ratios by cross-multiplying; true when the bitmap is relatively wider
        // than the rect. A 200x100 bitmap in a 100x100 rect gives scale 1 and dx -50, cutting 50
        // pixels off each side.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        imageMatrix.setScale(scale, scale);
        // Offsets are cast to whole pixels after adding 0.5, then shifted by the border, because
        // the shader works in view coordinates while imageRect starts at the border.
        imageMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f)
                + borderWidth);

        shader.setLocalMatrix(imageMatrix);


    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderRadius() {
        return this.borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a bitmap the paint may still hold the previous image's shader.
        if (getDrawable() == null || bitmap == null) {
            return;
        }

        // Zero means absent for both values, giving four cases; the image is drawn first so the
        // border stroke goes on top. A negative width or radius matches no branch, and nothing is
        // drawn.
        if (borderWidth == 0  && borderRadius == 0) {
            canvas.drawRect(imageRect, imagePaint);
        } else if (borderWidth > 0 && borderRadius == 0) {
            canvas.drawRect(imageRect, imagePaint);
            canvas.drawRect(borderRect, borderPaint);
        } else if (borderWidth == 0 && borderRadius > 0) {
            canvas.drawRoundRect(imageRect, borderRadius, borderRadius, imagePaint);
        } else if (borderWidth > 0 && borderRadius > 0) {
            canvas.drawRoundRect(imageRect, borderRadius, borderRadius, imagePaint);
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects depend on getWidth and getHeight, so they are recomputed whenever the view is
        // resized.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Only the paint colour changes, so a redraw is enough without rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderRadius(float radius) {
        if (radius == this.borderRadius) {
            return;
        }

        this.borderRadius = radius;
        updateShader();
    }

    public void setBorderWidth(float borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by identity: passing the same filter object again does nothing, while an equal
        // but distinct object is applied.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        // Only imagePaint gets the filter, so the border colour is not filtered.
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm is stored directly, so no conversion is needed.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable is read after super has loaded the resource, so the bitmap matches what
        // ImageView now holds.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Called last in the constructor. It marks the view ready and replays an updateShader that was
     * requested while the superclass constructor ran.
     */
    public final void applyScaleType() {
        super.setScaleType(scaleType);
        isReady = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Only records the type; updateMatrix always fills the rect the same way, whatever this
        // value is.
        this.scaleType = scaleType;
    }
}

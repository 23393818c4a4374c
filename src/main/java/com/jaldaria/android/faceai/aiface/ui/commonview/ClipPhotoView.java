/*
 * Shows an image through a matrix so one finger drags it and two fingers pinch it, keeps it over a
 * centred square of side getDiameter(), and crops that square out. The first draw with a drawable
 * fits the short side to the square and centres it. Each later drag or zoom posts onto the same
 * matrix, runs constrainTranslation, then calls setImageMatrix. Rotation turns the view itself and
 * is applied again to the crop.
 */
package com.jaldaria.android.faceai.aiface.ui.commonview;

import app.log.DensityUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ClipPhotoView extends ImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Static, so all instances share these limits; fitImageToView overwrites them with the fitted
     * scale and four times it.
     */
    public static float
            maxScale = 4f,
            minScale = 1.0f;
    /**
     * 0 is idle, 0x1 a one-finger drag, 0x2 a zoom; only the drag branch reads it.
     */
    public int touchMode = 0;
    public Matrix matrix = new Matrix();
    public PointF lastPoint = new PointF();
    public static final float[] matrixValues = new float[9];
    public int radius;
    public float oldDistance;
    public float newDistance;
    public PointF midPoint;
    public boolean needsInit = true;
    public int rotation;

    public ClipPhotoView(Context context) {
        this(context, null);
    }

    public ClipPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ScaleGestureDetector(context, this);
        // Fixed at construction from the display width minus DensityUtil.dp2px(28), not from this
        // view's own width.
        radius = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(28)) / 2;
        rotation = 0;
        setOnTouchListener(this);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The angle is a running total in degrees applied with View.setRotation, so it turns the whole
     * view, not the image matrix.
     */
    public void rotateBy(int degree) {
        rotation += degree;
        setRotation(rotation);
    }

    public void rotateClockwise90() {
        rotateBy(90);
    }

    public void resetRotation() {
        rotateBy(-rotation);
        rotation = 0;
    }

    /**
     * Draws the view into a bitmap of its own size, cuts the diameter square from its centre
     * (negative offsets clamped to 0), then turns it about its centre. View.draw does not apply
     * the view's own rotation, so the crop is rotated afterwards to match what is shown.
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));// 将 imageView 中的 Bitmap 画到自己创建的上面
        int rectLeft = (getWidth() - getDiameter()) / 2;
        int rectTop = (getHeight() - getDiameter()) / 2;

        Bitmap rectBitmap = Bitmap.createBitmap(bitmap,
                rectLeft < 0 ? 0 : rectLeft,
                rectTop < 0 ? 0 : rectTop,
                getDiameter(),
                getDiameter());

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, rectBitmap.getWidth() / 2, rectBitmap.getHeight() / 2);
        return Bitmap.createBitmap(rectBitmap, 0, 0,
                rectBitmap.getWidth(), rectBitmap.getHeight(), matrix, true);
    }

    public int getDiameter() {
        return radius * 2;
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to find where the image lies in view
     * coordinates; with no drawable the rect stays empty at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix m = matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
        }
        return rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitWhenReady();
    }

    public final float getMatrixValue(int valIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valIndex];
    }

    public final void fitWhenReady() {
        if (getDrawable() == null) return;
        fitImageToView();
    }

    public final void fitImageToView() {
        if (!needsInit) return;
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();
        // The scale makes the short side equal the diameter: a 2000x1500 image with diameter 1000
        // gets 1000/1500 ≈ 0.667, a 600x800 one gets 1000/600 ≈ 1.667.
        float shortSide = Math.min(imageWidth, imageHeight);
        float scale = 1f;
        // 让图片短边与剪裁区域直径一致
        if (shortSide > getDiameter()) {
            scale = getDiameter() / shortSide;
        } else if (shortSide < getDiameter()) {
            scale = getDiameter() / shortSide;
        }
        // The fitted scale becomes the zoom floor, so pinching stops at the fitted size; the
        // ceiling is four times it.
        minScale = scale;
        maxScale = 4f * minScale;
        // Scaling about the image centre, then shifting by half the size difference, puts that
        // centre at the view centre: a 1000x800 image in a 1080x1920 view shifts by (40, 560),
        // moving (500, 400) to (540, 960).
        matrix.postScale(scale, scale, imageWidth / 2, imageHeight / 2);
        matrix.postTranslate(
                (width - imageWidth) / 2,
                (height - imageHeight) / 2);
        setImageMatrix(matrix);
        needsInit = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        // Zoom-in is allowed from minScale up, zoom-out from maxScale down, and the factor is cut
        // to land on the limit: scale 1.2, minScale 1, factor 0.5 becomes 1/1.2. Other cases are
        // consumed unchanged.
        if ((scale >= minScale && scaleFactor > 1 || scale <= maxScale && scaleFactor < 1)) {
            if (scale * scaleFactor <= minScale) {
                scaleFactor = minScale / scale;
            } else if (scale * scaleFactor >= maxScale) {
                scaleFactor = maxScale / scale;
            }
        } else {
            return true;
        }
        matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        constrainTranslation();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        touchMode = 0x2;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        touchMode = 0;
    }

    /**
     * MSCALE_X equals the zoom here because the matrix only receives uniform scales and
     * translations.
     */
    private float getScale() {
        return getMatrixValue(Matrix.MSCALE_X);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int pc = event.getPointerCount();
        if (pc == 1) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN : {
                    touchMode = 0x1;
                    lastPoint.set(event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_UP : {
                    touchMode = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE : {
                    if (touchMode != 0x1 || event.getPointerCount() != 1)
                        break;
                    float ex = event.getX();
                    float ey = event.getY();
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    RectF r = getMatrixRectF();
                    // An axis where the image is no larger than the square is locked, so a fitted
                    // image slides only along its long side.
                    if (r.width() <= getDiameter()) {
                        dx = 0;
                    }
                    if (r.height() <= getDiameter()) {
                        dy = 0;
                    }
                    matrix.postTranslate(dx, dy);
                    constrainTranslation();
                    setImageMatrix(matrix);
                    lastPoint.set(ex, ey);
                    break;
                }
            }
        } else if (pc == 2) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN : {
                    touchMode = 0x2;
                    // Distance and midpoint are taken when the second finger lands; the midpoint
                    // stays the zoom centre for the rest of that pinch.
                    oldDistance = getPointerDistance(event);
                    midPoint = getMidPoint(event);
                    break;
                }
                case MotionEvent.ACTION_UP : {
                    touchMode = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE : {
                    newDistance = getPointerDistance(event);
                    float ratio = newDistance / oldDistance;
                    // A step past either limit is skipped as ratio 1: at scale 3 with maxScale 4,
                    // a ratio of 1.5 would give 4.5 and is dropped.
                    if (ratio > 1 && getScale() * ratio > maxScale
                            || ratio < 1 && getScale() * ratio < minScale) {
                        ratio = 1;
                    }
                    matrix.postScale(ratio, ratio, midPoint.x, midPoint.y);
                    constrainTranslation();
                    setImageMatrix(matrix);
                    // Each move scales by the change since the previous event, so the ratios
                    // multiply up to the whole pinch.
                    oldDistance = newDistance;
                    break;
                }

            }
        }
        return true;
    }

    public final float getPointerDistance(MotionEvent event) {
        float x, y;
        x = event.getX();
        y = event.getY();
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
    }

    public final PointF getMidPoint(MotionEvent event) {
        PointF point = new PointF();
        point.x = 0.5f * (event.getX() + event.getX(1));
        point.y = 0.5f * (event.getY() + event.getY(1));
        return point;
    }

    // 保证图片边缘不离开剪裁区域
    public final void constrainTranslation() {
        // With width 1080 and diameter 1000 the square's left edge is at 40, so an image whose
        // left is at 100 moves by -60. An axis is corrected only when the image spans the square
        // on it; the 0.01 absorbs float error after zooms clamped to the limit.
        RectF r = getMatrixRectF();
        final int width = getWidth();
        final int height = getHeight();
        final int horizontalEdge = (width - getDiameter()) / 2;
        final int verticalEdge = (height - getDiameter()) / 2;
        float offsetX = 0;
        float offsetY = 0;
        if (r.width() + 0.01 >= getDiameter()) {
            if (r.left > horizontalEdge) {
                offsetX = -r.left + horizontalEdge;
            }
            if (r.right < width - horizontalEdge) {
                offsetX = width - horizontalEdge - r.right;
            }
        }
        if (r.height() + 0.01 >= getDiameter()) {
            if (r.top > verticalEdge) {
                offsetY = -r.top + verticalEdge;
            }
            if (r.bottom < height - verticalEdge) {
                offsetY = height - verticalEdge - r.bottom;
            }
        }
        // Only the matrix changes; callers still call setImageMatrix to show it.
        matrix.postTranslate(offsetX, offsetY);
    }
}

/*
 * Draws the crop overlay over the photo: a dimming mask around a centred square, a three-by-three
 * grid inside it and a border around it. The square's side is the view width minus clipMargin on
 * each side. Its position is recomputed from the current size on every draw, so the overlay
 * follows layout changes.
 */
package com.jaldaria.android.faceai.aiface.ui.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    /**
     * One Paint is reused for mask, grid and border, so each stage sets colour, width and style
     * before it draws.
     */
    public Paint paint;
    /**
     * 剪裁框距离左右的边距
     */
    public int clipMargin = 14;
    /**
     * 边框颜色
     */
    public int lineColor = Color.parseColor("#FFFFFF");

    /**
     * 边框宽度
     */
    public int lineWidth = 1;
    public int clipTop;
    public int clipSize;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // clipMargin and lineWidth start as dp and are turned into pixels once here; values
        // assigned to these public fields later are used as pixels.
        clipMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, clipMargin, getResources().getDisplayMetrics());
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 剪切区域大小
        clipSize = getWidth() - 2 * clipMargin;
        // With width 1080, height 1920 and a 42 px margin, clipSize is 996 and clipTop is 462, so
        // the square spans y 462 to 1458.
        clipTop = (getHeight() - clipSize) / 2;
        // 绘制四周的阴影遮罩
        paint.setColor(Color.parseColor("#99000000"));
        paint.setStyle(Paint.Style.FILL);
        // Left and right strips cover the full height; the top and bottom bands run only between
        // the margins, so no area is dimmed twice.
        canvas.drawRect(0, 0, clipMargin, getHeight(), paint);
        canvas.drawRect(getWidth() - clipMargin, 0, getWidth(), getHeight(), paint);
        canvas.drawRect(clipMargin, 0, getWidth() - clipMargin, clipTop, paint);
        canvas.drawRect(clipMargin, getHeight() - clipTop, getWidth() - clipMargin, getHeight(), paint);

        // 绘制水平分割线
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        canvas.drawLine(clipMargin, clipTop + clipSize * (1 / 3f), getWidth() - clipMargin, clipTop + clipSize * (1 / 3f), paint);
        canvas.drawLine(clipMargin, clipTop + clipSize * (2 / 3f), getWidth() - clipMargin, clipTop + clipSize * (2 / 3f), paint);
        // 绘制竖直分割线
        canvas.drawLine(clipMargin + clipSize * (1 / 3f), clipTop, clipMargin + clipSize * (1 / 3f), clipTop + clipSize, paint);
        canvas.drawLine(clipMargin + clipSize * (2 / 3f), clipTop, clipMargin + clipSize * (2 / 3f), clipTop + clipSize, paint);

        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        // STROKE is set only for the border; the next onDraw sets FILL again before the mask, so
        // this order must be kept.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clipMargin, clipTop, getWidth() - clipMargin, getHeight() - clipTop, paint);
    }
}

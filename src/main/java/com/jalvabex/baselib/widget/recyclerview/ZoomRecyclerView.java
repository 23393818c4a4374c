/*
 * Shows a vertical RecyclerView whose drawn content can be pinch-zoomed, double-tap-zoomed and
 * panned. It does this by applying a translate-then-scale transform to the canvas in dispatchDraw.
 * onTouchEvent passes each event to the base class, a ScaleGestureDetector and a GestureDetector,
 * then updates the translation itself. The listeners and animateScaleTo share the scale, focus and
 * translation fields, and each calls invalidate after changing them. Since onInterceptTouchEvent
 * claims every event, taps reach children only through onSingleTapConfirmed, which maps the screen
 * point back into unscaled coordinates.
 */
package com.jalvabex.baselib.widget.recyclerview;

import app.log.LogUtil;
import app.log.TouchUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

public class ZoomRecyclerView extends VerticalRecyclerView {


    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Last position of the active pointer; ACTION_MOVE pans by the difference from it.
     */
    public float lastTouchX, lastTouchY;
    /**
     * Screen offset applied before scaling, so a content point p is drawn at translation + scale *
     * p.
     */
    public float translationX, translationY;
    public float viewWidth, viewHeight;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public float focusX;
    public float focusY;

    public float scale = 1f; // 当前缩放因子
    /**
     * Lower bounds for translation; together with 0 as the upper bound they keep zoomed content
     * covering the view. Example: width 1000 at scale 1.8 gives 1000 - 1800 = -800, so
     * translationX stays in [-800, 0].
     */
    public float minTranslateX = 0;
    public float minTranslateY = 0;

    public float minScale = 0.6f; // 最小缩放因子
    public float baseScale = 1.f; // 基础缩放因子
    public float doubleTapScale = 2.f; // 双击放大时的缩放因子
    public float maxScale = 3.f; // 最大缩放因子

    // 缩放状态变量
    public float previousScale = 1f; // 上一个事件的缩放因子
    /**
     * Set by onScale and animateScaleTo, and cleared by onScaleEnd and animation end. While true,
     * animateScaleTo returns early and ACTION_MOVE adjusts translation around the focus instead of
     * panning.
     */
    public boolean isZooming = false; // 标记是否正在缩放操作中

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        canvas.save();
        // 应用缩放和平移
        canvas.translate(translationX, translationY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);

        // 恢复画布的原始状态（如果之后的绘制不需要缩放和平移）
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 应用缩放和平移
        canvas.translate(translationX, translationY);
        canvas.scale(scale, scale);

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the measure specs before the base measure runs, and are only used
        // to compute minTranslateX and minTranslateY.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, then the result is clamped to [minScale, maxScale]. Example: 1.5 *
            // 1.2 = 1.8 stays, while 2.8 * 1.2 = 3.36 becomes 3.
            scale *= detector.getScaleFactor();
            scale = Math.max(minScale, Math.min(scale, maxScale));
            // Only the bounds and focus change here; the translation itself is adjusted on the
            // next ACTION_MOVE from previousScale.
            minTranslateX = viewWidth - viewWidth * scale;
            minTranslateY = viewHeight - viewHeight * scale;

            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            isZooming = true;

            invalidate();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isZooming = false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击时在基础缩放与双击缩放之间切换
            focusX = e.getX();
            focusY = e.getY();

            // Float equality decides the zoom-in case, so a scale below baseScale does nothing
            // here. The ACTION_UP branch restores it instead.
            if (baseScale < scale) {
                animateScaleTo(baseScale); // 恢复到基础缩放大小
            } else if (scale == baseScale) {
                animateScaleTo(doubleTapScale);//放大到双击的缩放值
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Inverts the dispatchDraw transform. Example: x = 500, translationX = -200, scale = 2
            // gives (500 + 200) / 2 = 350 in unscaled coordinates.
            float xWithoutZoom = (e.getX() - translationX) / scale;
            float yWithoutZoom = (e.getY() - translationY) / scale;

            View child = findChildViewUnder(xWithoutZoom, yWithoutZoom);
            // A tap during a scroll or fling is not forwarded to a child.
            if (child != null && getScrollState() == SCROLL_STATE_IDLE) {
                float childX = xWithoutZoom - child.getLeft();
                float childY = yWithoutZoom - child.getTop();
                LogUtil.info("ZoomRecyclerView", "click item MotionEvent:x=" + childX + " y=" + childY);
                // The position is relative to the child's own left and top, because
                // findChildViewUnder works in unscaled coordinates.
                TouchUtil.simulateTap(child, childX, childY);
                return true;
            }
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Claims every event, so children never receive touches directly and all gestures run
        // through onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // The base class still sees each event, so normal RecyclerView scrolling continues
        // alongside the zoom handling.
        super.onTouchEvent(ev);

        final int action = ev.getAction();
        float x, y;

        // The detectors run before the switch. On ACTION_UP, a finished pinch has already cleared
        // isZooming through onScaleEnd, which lets the snap-back animation below start.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // While a fling settles, a synthesized ACTION_CANCEL is sent through
                // dispatchTouchEvent. It reaches the base class and this method's cancel branch
                // before the new down is recorded below.
                if (getScrollState() == SCROLL_STATE_SETTLING) {
                    MotionEvent cancel = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL,
                            0,
                            0,
                            0
                    );
                    dispatchTouchEvent(cancel);
                }
                x = ev.getX();
                y = ev.getY();
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // If the active pointer is missing from the event, findPointerIndex gives -1 and
                // getX throws; the catch then hands the event to the base class.
                int pointerIndex = ev.findPointerIndex(activePointerId);
                try {
                    x = ev.getX(pointerIndex);
                    y = ev.getY(pointerIndex);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return super.onTouchEvent(ev);
                }
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                if (isZooming) {
                    // 正在缩放操作中，根据缩放因子差值调整平移值
                    translationX += focusX * (previousScale - scale);
                    translationY += focusY * (previousScale - scale);
                    previousScale = scale;
                } else if(scale > baseScale){
                    translationX += dx;
                    translationY += dy;

                    if (translationX > 0) {
                        translationX = 0;
                    } else if (translationX < minTranslateX) {
                        translationX = minTranslateX;
                    }
                    if (translationY > 0) {
                        translationY = 0;
                    } else if (translationY < minTranslateY) {
                        translationY = minTranslateY;
                    }
                }else {
                    //不做任何处理
                }

                lastTouchX = x;
                lastTouchY = y;

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Zoom-out below baseScale is only temporary; lifting the finger animates it back.
                if (scale < baseScale) {  // 如果缩放小于基础缩放大小
                    animateScaleTo(baseScale); // 恢复到基础缩放大小
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex2);
                if (pointerId == activePointerId) {
                    // Only two pointers are considered: when the active one lifts, the other index
                    // takes over. Resetting lastTouch keeps the next move delta from jumping.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
        }
        return true;
    }

    /**
     * Animates over 300 ms. isZooming stays true until the end, so ACTION_MOVE applies focus-based
     * translation instead of panning. A call while an animation runs is ignored, so two
     * animators never move the scale at once.
     */
    public final synchronized void animateScaleTo(float newScale) {
        if (isZooming) {
            return;
        }
        // Starts from the current scale, so a reversed double tap animates smoothly from wherever
        // the zoom is.
        ValueAnimator animator = ValueAnimator.ofFloat(scale, newScale);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();

                // 计算缩放因子的差值，并根据该差值调整平移值
                float scaleDiffX = focusX * (previousScale - scale);
                float scaleDiffY = focusY * (previousScale - scale);

                translationX += scaleDiffX;
                translationY += scaleDiffY;

                // 更新最小平移值
                minTranslateX = viewWidth - viewWidth * scale;
                minTranslateY = viewHeight - viewHeight * scale;

                // 防止空白
                if (translationX > 0) {
                    // Below baseScale, minTranslate is positive (width 1000 at 0.6 gives 400), so
                    // [minTranslate, 0] is empty and X and Y are left unclamped.
                    if (scale >= baseScale){
                        translationX = 0;
                    }
                } else if (translationX < minTranslateX) {
                    if (scale >= baseScale){
                        translationX = minTranslateX;
                    }
                }
                if (translationY > 0) {
                    if (scale >= baseScale) {
                        translationY = 0;
                    }
                } else if (translationY < minTranslateY) {
                    if (scale >= baseScale) {
                        translationY = minTranslateY;
                    }
                }

                invalidate();

                // previousScale is updated only here and in ACTION_MOVE, so each frame applies
                // just its own scale change.
                previousScale = scale;
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isZooming = false;
            }
        });
        // Set before start so that a second call made before the first frame is already rejected.
        isZooming = true;
        animator.start();
    }

}

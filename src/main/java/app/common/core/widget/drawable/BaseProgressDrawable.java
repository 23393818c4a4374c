/*
 * Gathers alpha, an explicit colour filter and a tint filter built from the tint list and mode,
 * and applies them to one shared anti-aliased paint just before it is handed to the subclass's
 * onDraw. Setting a tint, changing the tint mode or a state change rebuilds the tint filter and
 * invalidates the drawable.
 */
package app.common.core.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable that draws with one paint. The tint (setTintList / setTintMode) or a colour
 * filter is applied to that paint; subclasses draw in onDraw.
 */
public abstract class BaseProgressDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorFilter colorFilter;
    public PorterDuffColorFilter tintFilter;
    public int alpha = 0xFF;

    public abstract void onDraw(Canvas canvas, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        // An explicit colour filter wins over the tint; setting it back to null lets the tint show
        // again.
        paint.setColorFilter(colorFilter != null ? colorFilter : tintFilter);
        onDraw(canvas, paint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        updateTintFilter();
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        // A null mode falls back to SRC_IN, so the filter is never built without a mode.
        tintMode = mode == null ? PorterDuff.Mode.SRC_IN : mode;
        updateTintFilter();
    }

    @Override
    public boolean isStateful() {
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    public final boolean updateTintFilter() {
        PorterDuffColorFilter old = tintFilter;
        tintFilter = tintList == null ? null
                : new PorterDuffColorFilter(tintList.getColorForState(getState(), tintList.getDefaultColor()), tintMode);
        invalidateSelf();
        // Every call with a tint list builds a new filter object, so the result is then true and a
        // state change always counts as a change. It is false only when both the old and the new
        // filter are null.
        return old != tintFilter;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

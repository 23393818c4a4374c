/*
 * Builds a looping frame animation from mipmap resources. The names come from formatting prefixUrl
 * with frame numbers, and each frame is shown for duration milliseconds.
 */
package app.ui.anim;

import app.util.AppInfoHelper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.jalvabex.baselib.BaseApplication;

public class FrameAnimationDrawable extends AnimationDrawable {
    public FrameAnimationDrawable(Context context, String prefixUrl, int count, int duration) {
        // Frames are numbered from 1, so a count of 3 formats prefixUrl with 1, 2 and 3, in that
        // order.
        for (int i = 1; i < count + 1; i++) {
            //获取图片资源名
            String url = String.format(prefixUrl, i);
            int id = context.getResources().getIdentifier(url, "mipmap", AppInfoHelper.getPackageInfo(BaseApplication.getContext()).packageName);
            Drawable drawable = context.getResources().getDrawable(id);
            if (drawable != null) {
                addFrame(drawable, duration);
            }
        }
        setOneShot(false);
    }
}

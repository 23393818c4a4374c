// Stand-in for the rewarded-video ad manager: no ad service here, so no video plays and no
// reward is given; the user is told no ad is available.
package app.ad;

import android.widget.Toast;

import com.jalvabex.baselib.BaseApplication;

public class VideoAdManager {
    public static VideoAdManager instance;

    public static synchronized VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void showAd() {
        Toast.makeText(BaseApplication.getContext(), "暂无广告", Toast.LENGTH_SHORT).show();
    }
}

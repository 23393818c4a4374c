/*
 * Bottom sheet offering two ways to earn coins, watching a video ad or sharing the app, and
 * showing the user's remaining coins from UserCache. The whole layout is built in onCreate. Reward
 * amounts come from the cached coin config under the "viewad" and "share" keys, and default to 2
 * when the config is absent. While shown, the sheet listens on EventBus for "userprofileupdate"
 * and refreshes the remaining-coin line from the cache. Either button dismisses the sheet after it
 * acts.
 */
package app.dialog;

import app.ad.VideoAdManager;
import app.base.core.BaseDialog;
import app.event.EventBus;
import app.event.EventListener;
import app.profile.holder.CoinViewHolder;
import app.storage.ConfigCache;
import app.storage.UserCache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.mapping.CoinConfigResult;
import com.jaldaria.android.faceai.common.mapping.CoinInfo;
import com.jaldaria.android.faceai.me.mapping.UserInfo;

public class GetCoinDialog extends BaseDialog implements EventListener {

    public CoinViewHolder videoAdItem;
    public CoinViewHolder shareItem;

    public TextView currentCoinText;
    public TextView messageText;

    /**
     * Read only once in onCreate, so it must be set before the sheet is first shown. Null or empty
     * hides the message line.
     */
    public String message;

    public GetCoinDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
    }

    @Override
    public void onEvent(String name, Object content) {
        if ("userprofileupdate".equals(name)) {
            UserInfo user = UserCache.getInstance().getUser();

            String remainCoinText = String.format(BaseApplication.getContext().getString(R.string.remain_coin_label), user.remaincoinnum);
            currentCoinText.setText(remainCoinText);
        }
    }

    /**
     * Listens while shown: a dismissed sheet stops getting profile events, and showing it again
     * listens again.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().register("userprofileupdate", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Builds the view here instead of in the constructor, so every field below exists only after
     * the first show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View mView = View.inflate(getContext(), R.layout.dialog_get_coin, null);
        window.setContentView(mView);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One handler serves both buttons. Video starts the ad through VideoAdManager, share opens
        // a ShareDialog, and the sheet dismisses in every case.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.viewVideoBtn) {
                    VideoAdManager.getInstance().showAd();
                } else if (view.getId() == R.id.shareBtn) {
                    ShareDialog shareDialog = new ShareDialog(getContext());
                    shareDialog.show();
                }
                dismiss();
            }
        };

        // Fallback amounts, used when the config, its reward map or a key is missing.
        int viewAdCoin = 2;
        int shareAppCoin = 2;

        View videoAdButton = mView.findViewById(R.id.viewVideoBtn);
        videoAdItem = new CoinViewHolder(videoAdButton);
        videoAdItem.setClickListener(onClickListener);

        videoAdItem.coinTitleView.setText(R.string.viewad);

        // Each key is looked up on its own, so one missing entry keeps only that item at its
        // default of 2.
        CoinConfigResult coinConfigResult = ConfigCache.getInstance().getCoinConfig();
        if (coinConfigResult != null && coinConfigResult.reward != null) {

            CoinInfo coinInfo = coinConfigResult.reward.get("viewad");
            if (coinInfo != null) {
                viewAdCoin = coinInfo.number;
            }

            coinInfo = coinConfigResult.reward.get("share");
            if (coinInfo != null) {
                shareAppCoin = coinInfo.number;
            }
        }

        // The reward number fills the format slot of coin_label; for example, a config number of 5
        // prints as coin_label with 5.
        String text = String.format(BaseApplication.getContext().getString(R.string.coin_label), viewAdCoin);
        videoAdItem.coinView.setText(text);


        View shareButton = mView.findViewById(R.id.shareBtn);
        shareItem = new CoinViewHolder(shareButton);
        shareItem.setClickListener(onClickListener);
        shareItem.coinTitleView.setText(R.string.shareapp);

        text = String.format(BaseApplication.getContext().getString(R.string.coin_label), shareAppCoin);
        shareItem.coinView.setText(text);


        UserInfo user = UserCache.getInstance().getUser();

        // Reads the same cached user as onEvent, so the first display and later refreshes use the
        // same format.
        String remainCoinText = String.format(BaseApplication.getContext().getString(R.string.remain_coin_label), user.remaincoinnum);
        currentCoinText = mView.findViewById(R.id.currentCoinTextView);
        currentCoinText.setText(remainCoinText);

        messageText = mView.findViewById(R.id.msgTextView);
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }
}

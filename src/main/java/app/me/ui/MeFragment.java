/*
 * Drives the "me" tab. initViews binds the widgets, creates the presenter and fills the page from
 * the cached user profile, the bazi data and the daily horoscope. Presenter callbacks store
 * non-null results in baziData and constellationData and then call the no-argument show methods.
 * Those methods repaint from the fields and return early while a field is null, so they can run
 * right after view setup before any data arrives. The profile part is reread from UserCache on
 * resume and on a "userprofileupdate" event, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package app.me.ui;

import app.base.core.image.ImageLoader;
import app.base.core.image.ImageRequest;
import app.log.DensityUtil;
import app.log.LogUtil;
import app.net.http.HttpUtils;
import app.base.lib.util.toast.ToastUtil;
import app.api.urls.ApiUrls;
import app.main.tabs.PermissionFragment;
import app.storage.UserCache;
import app.dialog.GetCoinDialog;
import app.profile.holder.RemainCoinViewHolder;
import app.me.presenter.MePresenter;
import app.me.presenter.MePresenterImpl;
import app.me.view.MeView;
import app.event.EventBus;
import app.event.EventListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jalvabex.baselib.widget.progress.CircleProgress;
import com.jalvabex.baselib.widget.wraplayout.WrapLayout;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseFragmentActivity;
import com.jaldaria.android.faceai.me.mapping.ConstellationObjData;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;
import com.jaldaria.android.faceai.me.mapping.UserInfo;
import com.jaldaria.android.faceai.me.ui.activity.EditMeInfoActivity;
import com.jaldaria.android.faceai.me.ui.activity.SettingsActivity;
import com.jaldaria.android.faceai.me.ui.activity.TodayConstellationDetailActivity;
import com.jaldaria.android.faceai.me.ui.commonview.TitleProgressHorizontalBar;

import java.util.HashMap;
import java.util.List;

/**
 * 我
 */
public class MeFragment extends PermissionFragment implements MeView, View.OnClickListener, EventListener {

    public TextView solarText, lunarText, xiyongshenText, baziDetailText;

    public TextView nameText;
    public QMUIRadiusImageView avatarView;
    public WrapLayout keywordsLayout;
    /**
     * 星座
     */
    public CircleProgress scoreProgress;
    /**
     * Both colour stops are the same theme colour, so this shader gives scoreProgress a uniform
     * colour; MIRROR tiling only matters past the 100-pixel diagonal.
     */
    public LinearGradient gradient;
    /**
     * health tv
     */
    public TitleProgressHorizontalBar greenBar;
    /**
     * wealth tv
     */
    public TitleProgressHorizontalBar yellowBar;
    /**
     * loves tv
     */
    public TitleProgressHorizontalBar redBar;
    /**
     * career tv
     */
    public TitleProgressHorizontalBar purpleBar;
    /**
     * match tv
     */
    public TextView constellationText;
    /**
     * number tv
     */
    public TextView numberText;
    /**
     * color tv
     */
    public TextView colorText;
    /**
     * 详情
     */
    public TextView todayDetailText;
    public MePresenter presenter;
    /**
     * Holds the last non-null bazi result from the presenter; while it is null, showBazi does
     * nothing.
     */
    public GetUserBaziDataResult baziData;
    /**
     * Holds the last non-null horoscope result; while it is null, showConstellation does nothing.
     */
    public ConstellationObjData constellationData;

    public Context context;

    /**
     * Wraps the my_coin view; refreshUserInfo writes the remaining coin count into its text view.
     */
    public RemainCoinViewHolder coinView;

    @Override
    public int getTitleId() {
        return R.string.me_name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public int getTabIconId() {
        return R.drawable.cb_frame_tab_me_selector;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // presenter stays null until initViews has run, which already does one load.
        if (presenter != null) {
            presenter.loadBaziData();
            presenter.loadConstellation();
        }
    }

    @Override
    public void bindViews(View view) {

    }

    @Override
    public void initViews(View view) {
        // Captured here and used later to build keyword views, load the avatar and start
        // activities, so it is null until this method has run.
        context = getContext();
        avatarView = view.findViewById(R.id.iv_user_head);
        nameText = view.findViewById(R.id.tv_name);
        solarText = view.findViewById(R.id.tv_solar);
        lunarText = view.findViewById(R.id.tv_lunar);
        xiyongshenText = view.findViewById(R.id.tv_xiyongshen);
        baziDetailText = view.findViewById(R.id.tv_bazi_detail);
        keywordsLayout = view.findViewById(R.id.wrap_layout);

        // Every listener set in this method is the fragment itself, and onClick tells the sources
        // apart by view id.
        baziDetailText.setOnClickListener(this);

        avatarView.setOnClickListener(this);

        coinView = new RemainCoinViewHolder(view.findViewById(R.id.my_coin));

        gradient  = new LinearGradient( 0, 0, 100, 100, BaseApplication.getContext().getResources().getColor(R.color.bg_theme_FF), BaseApplication.getContext().getResources().getColor(R.color.bg_theme_FF), Shader.TileMode.MIRROR);

        scoreProgress = view.findViewById(R.id.cp_score);
        scoreProgress.setTrackColor(BaseApplication.getContext().getResources().getColor(R.color.gray_FFCDC9C7));
        scoreProgress.setProgressColor(BaseApplication.getContext().getResources().getColor(R.color.bg_theme_FF));
        // Progress values are read against a max of 100.
        scoreProgress.setMax(100);
        scoreProgress.setSweepRatio(0.99f);
        scoreProgress.setValueTextSize(DensityUtil.dp2px(18));
        scoreProgress.setValueTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_theme_FF));
        scoreProgress.setStrokeWidth(DensityUtil.dp2px(8));
        scoreProgress.setFillColor(0xFFffffff);
        scoreProgress.setShader(gradient);

        greenBar = view.findViewById(R.id.progress_green);
        redBar = view.findViewById(R.id.progress_red);
        yellowBar = view.findViewById(R.id.progress_yellow);
        purpleBar = view.findViewById(R.id.progress_purple);
        constellationText = view.findViewById(R.id.tv_constellation);
        colorText = view.findViewById(R.id.tv_color);
        numberText = view.findViewById(R.id.tv_num);
        todayDetailText = view.findViewById(R.id.tv_today_detail);

        todayDetailText.setOnClickListener(this);

        // initData skips its reload until this line, because presenter is still null before it.
        // The loads start here, before the cached repaint below.
        presenter = new MePresenterImpl(this);
        presenter.loadBaziData();
        presenter.loadConstellation();

        // Paints what is already available: the cached profile, plus any bazi or horoscope data
        // already stored in the fields. If those fields are still null, the show methods return at
        // once.
        refreshUserInfo();
        showBazi();
        showConstellation();

        view.findViewById(R.id.aboutBtn).setOnClickListener(this);
        view.findViewById(R.id.getCoin).setOnClickListener(this);

    }

    /**
     * 创建关键词
     *
     * @return TextView
     */
    public final TextView createKeywordView(String keyword) {
        // Relies on the context field, so it must not be called before initViews.
        TextView textView = new TextView(context);

        textView.setText(keyword);
        textView.setTextSize(11);
        textView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_gray_FF808080));
        textView.setBackgroundResource(R.drawable.bg_hollow_orange_ffca77_corner_2_normal);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(5), DensityUtil.dp2px(15), DensityUtil.dp2px(5));

        return textView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aboutBtn:
                SettingsActivity.actionStart(context);

                break;

            case R.id.getCoin:
                new GetCoinDialog(context).show();

                break;

            case R.id.iv_user_head:
                EditMeInfoActivity.actionStart(context);
                break;

            case R.id.tv_bazi_detail:
                openBaziDetail();
                break;

            case R.id.tv_today_detail:
                // The month and day stay 0 when solardate is empty or has no space-separated
                // second part. Example: "1990-05-12 08:30" splits on the space into "1990-05-12"
                // and "08:30". The first part then splits on "-", which gives month 5 and day 12.
                UserInfo info = UserCache.getInstance().getUser();

                int month = 0;
                int day = 0;

                // 从公历日期中取出月和日
                if(!TextUtils.isEmpty(info.solardate)) {
                    String[] solardateArr = info.solardate.split(" ");
                    if(solardateArr.length >= 2) {
                        String[] ymds = solardateArr[0].split("-");

                        month = Integer.parseInt(ymds[1]);
                        day = Integer.parseInt(ymds[2]);

                    }
                }

                TodayConstellationDetailActivity.actionStart(context, month,day);
                break;

            default:
                break;

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes only to the "userprofileupdate" event; onEvent checks the name again before
        // acting on it.
        EventBus.getInstance().register("userprofileupdate", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Rereads the cached profile every time the fragment resumes, so changes made while it was
        // hidden show up on return.
        refreshUserInfo();
    }

    /**
     * With no token, it shows the request-failed toast and opens nothing. Otherwise it adds the
     * common parameters to the destiny-detail URL and opens it through the host's openWeb. This
     * cast needs the host activity to be a BaseFragmentActivity.
     */
    public final void openBaziDetail() {
        if(TextUtils.isEmpty(UserCache.getInstance().getToken())) {
            ToastUtil.show(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.requset_failed));
            return;
        }

        String url = ApiUrls.userDestinyDetailUrl;

        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtils.addCommonParams(params);

        url = HttpUtils.buildUrl(url, params, false);


        ((BaseFragmentActivity)getActivity()).openWeb(url);
    }
    @Override
    public void showConstellation(ConstellationObjData data) {

        LogUtil.info("MeFragment", "setTodayHoroscope");
        // A null result is ignored, so any horoscope already shown stays on screen.
        if (data == null) {
            return;
        }

        constellationData = data;
        showConstellation();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.show(BaseApplication.getContext(), errorMsg);
    }

    public void refreshUserInfo() {
        LogUtil.info("MeFragment", "setUserInfo");

        UserInfo info = UserCache.getInstance().getUser();

        // Falls back to "用户" when the cached name is empty.
        nameText.setText(TextUtils.isEmpty(info.name) ? "用户" : info.name);

        ImageRequest.Builder builder = new ImageRequest.Builder();

        builder.setUrl(info.avatarurl);
        // The same image is used while loading and on failure, so a missing or failing avatar URL
        // still shows the default head.
        builder.setPlaceholder(R.mipmap.touxiangweidenglu_3x);
        builder.setError(R.mipmap.touxiangweidenglu_3x);
        builder.into(avatarView);

        ImageRequest request = builder.build();

        // The request already targets avatarView through into, so this call only starts the load.
        ImageLoader.getInstance().load(context, request);


        // Concatenating with "" turns the number into text; passing an int straight to setText
        // would be read as a string resource id.
        coinView.remainCoinView.setText("" + info.remaincoinnum);
    }
    @Override
    public void showBaziData(GetUserBaziDataResult data) {
        LogUtil.info("MeFragment", "setUserBaziInfo");
        // A null result is ignored, so the previous bazi content stays on screen.
        if (data == null) {
            return;
        }

        baziData = data;
        showBazi();
    }

    public final void showBazi() {
        if (baziData == null) {
            return;
        }

        solarText.setText("公历：" + baziData.solardate);
        lunarText.setText("农历：" + baziData.lunardate);

        xiyongshenText.setText(baziData.xiyongshen);
        List<String> keywords = baziData.keywords;
        // Old keyword chips are cleared only when a new list arrives; a null list leaves the
        // existing chips in place.
        if (keywords != null) {
            keywordsLayout.removeAllViews();
            for (String k : keywords) {
                TextView v = createKeywordView(k);
                keywordsLayout.addView(v);
            }
        }
    }
    public final void showConstellation() {

        if (constellationData == null) {
            return;
        }

        // Each widget is null-checked because this method can run before initViews has bound the
        // fields.
        if (scoreProgress != null) {
            scoreProgress.setText("" + constellationData.total);
            // The ring always animates from 0 up to the total, so each repaint replays the full
            // animation.
            animateProgress(scoreProgress, 0, constellationData.total);
        }

        if (greenBar != null) {
            greenBar.setProgress(constellationData.health);
            // The formatted string gets the health score as its argument; the bars below follow
            // the same pattern for money, work and love.
            greenBar.setText(BaseApplication.getContext().getString(R.string.me_luck_normal,constellationData.health));
        }

        if (yellowBar != null) {
            yellowBar.setProgress(constellationData.money);
            yellowBar.setText(BaseApplication.getContext().getString(R.string.me_luck_wealth, constellationData.money));
        }

        if (purpleBar != null) {
            purpleBar.setProgress(constellationData.work);
            purpleBar.setText(BaseApplication.getContext().getString(R.string.me_luck_work, constellationData.work));
        }

        if (redBar != null) {
            redBar.setProgress(constellationData.love);
            redBar.setText(BaseApplication.getContext().getString(R.string.me_luck_love, constellationData.love));
        }

        if (constellationText != null) {
            constellationText.setText(constellationData.match);
        }

        if (numberText != null) {
            // The empty-string concatenation keeps setText from treating the number as a resource
            // id.
            numberText.setText("" + constellationData.number);
        }

        if (colorText != null) {
            colorText.setText(constellationData.color);
        }
    }

    public final void animateProgress(final CircleProgress progress, int start, int end) {

        // Runs a linear count from start to end over 1000 ms. A new animator is made on each call,
        // so each one has only this listener.
        ScoreAnimator animator = new ScoreAnimator(start, end, 1000);
        animator.start(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The values were set with setIntValues, so the animated value is an Integer and
                // this cast unboxes it.
                progress.setValue((int)animation.getAnimatedValue());
            }
        });
    }

    @Override
    public void onEvent(String event, Object arg) {
        // Compares against the literal only after the null check, so a null event name is ignored.
        if(event != null && event.equals("userprofileupdate")) {
            refreshUserInfo();
        }
    }

    //动画类
    public class ScoreAnimator {
        public ValueAnimator animator;
        public int fromValue;
        public int toValue;
        public long duration;
        public ScoreAnimator(int start, int end, long time) {
            fromValue = start;
            toValue= end;
            duration = time;
            animator = new ValueAnimator();
        }

        /**
         * Duration, interpolator and listener are applied only when start is called, not in the
         * constructor; each call adds one more listener to the same ValueAnimator.
         */
        public void start(ValueAnimator.AnimatorUpdateListener l) {
            animator.setIntValues(fromValue, toValue);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(l);
            animator.start();
        }
    }


}

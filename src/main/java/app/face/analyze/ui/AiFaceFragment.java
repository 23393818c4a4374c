/*
 * Builds the face-AI home tab: a banner header above a four-column grid of function tiles and
 * cards for photo upload, weather and should/not advice. initViews sets up the grid and its span
 * lookup and attaches the header with the default banners. setupContent then fills beanList with
 * placeholder cards, hands the list to the adapter and starts AiFacePresenterImpl with refresh and
 * loadTodayData. The presenter answers through showWeather and showShouldOrNot, which overwrite
 * fields of the beans already in the list and redraw the adapter. Item clicks dispatch on the
 * bean's type to an activity or another tab.
 */
package app.face.analyze.ui;

import app.api.callback.ItemClickListener;
import app.face.analyze.adapter.AiFaceAdapter;
import app.face.analyze.adapter.BannerAdapter;
import app.face.analyze.presenter.AiFaceHomePresenter;
import app.face.analyze.presenter.AiFacePresenterImpl;
import app.face.analyze.view.AiFaceView;
import app.frame.tab.FrameTabMenusManagerProxy;
import app.log.LogUtil;
import app.main.tabs.PermissionFragment;
import app.storage.DataCache;
import app.user.UserManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.recyclerview.GridRecyclerView;
import com.gallerymanager.library.widget.BannerLayout;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.AiFaceFunctionBean;
import com.jaldaria.android.faceai.aiface.bean.AiFaceShouldOrNotBean;
import com.jaldaria.android.faceai.aiface.bean.AiFaceUploadPicBean;
import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;
import com.jaldaria.android.faceai.aiface.bean.IBaseAiFaceBean;
import com.jaldaria.android.faceai.aiface.mapping.BannerData;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckDreamActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckLoveActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckNameActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckWorkActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.FaceAnalyzeActivity;

import java.util.ArrayList;
import java.util.List;

public class AiFaceFragment extends PermissionFragment implements AiFaceView {

    /**
     * Captured in onCreate; used to build the adapter and to start activities from clicks.
     */
    private Context context;

    private GridRecyclerView gridRecyclerView;
    private AiFaceAdapter adapter;
    /**
     * Filled by setupContent and indexed both by the span lookup and by the click listener.
     */
    private List<IBaseAiFaceBean> beanList;
    private View headerView;
    private BannerLayout bannerLayout;
    private BannerAdapter bannerAdapter;

    private List<BannerData> bannerDataList = null;
    private AiFaceShouldOrNotBean shouldOrNotBean;

    private AiFaceWeatherBean weatherBean;
    private AiFaceUploadPicBean uploadPicBean;

    private AiFaceHomePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void bindViews(View view) {

    }

    @Override
    public void initViews(View view) {
        gridRecyclerView = view.findViewById(R.id.grid_recycler_view);
        // Four columns: the span lookup returns 1 for a function item and 4 for a full row.
        gridRecyclerView.setSpanCount(4);

        adapter = new AiFaceAdapter(context);
        adapter.setOnItemClickListener(itemClickListener);
        gridRecyclerView.setAdapter(adapter);
        gridRecyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until setupContent fills the list, every row takes the full width.
                if (beanList == null || beanList.isEmpty()) {
                    return 4;
                }
                //判断position对应的是不是正常的图片显示布局
                if (gridRecyclerView != null && gridRecyclerView.getHeadersCount() > 0) {
                    //头布局的数量
                    int count = gridRecyclerView.getHeadersCount();
                    position -= count;  //真实的position
                    // A header row maps below zero; clamping keeps get from receiving a negative
                    // index, so with one header, position 0 becomes -1 and then 0.
                    if (position < 0) {
                        position = 0;
                    }
                }
                // A function item takes one of the four columns, so four such items share a row.
                if (beanList.get(position).getDisplayType() == IBaseAiFaceBean.DISPLAY_TYPE_FUNCTION) {
                    return 1; //spanSize = 1, 代表一个Item占一列
                }
                return 4;
            }
        });
        // Inflated with no parent and added as a grid header; the banner is then looked up inside
        // it.
        headerView = View.inflate(context, R.layout.item_ai_face_header, null);
        gridRecyclerView.addHeaderView(headerView);

        bannerLayout = headerView.findViewById(R.id.banner_layout);
        bannerLayout.setItemSpace(2);

        // setBannerData calls isEmpty, so the cached default list must not be null.
        setBannerData(DataCache.getInstance().getDefaultBanners());

        // Must run after the adapter is created, since setupContent calls adapter.setData.
        setupContent();
    }

    /**
     * Tile order here is grid order; clicks dispatch on functionType, so reordering moves tiles
     * without changing what they open.
     */
    private List<AiFaceFunctionBean> createFunctionList() {
        List<AiFaceFunctionBean> beanList = new ArrayList<>();
        AiFaceFunctionBean beanAnalyze = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_ANALYZE);
        beanAnalyze.title = BaseApplication.getContext().getString(R.string.ai_face_function_analyze);
        beanAnalyze.image = "mianxiangfenxi_3x";
        beanList.add(beanAnalyze);

        AiFaceFunctionBean beanCouple = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_COUPLE);
        beanCouple.title = BaseApplication.getContext().getString(R.string.ai_face_function_couple);
        beanCouple.image = "fuqixiang_3x";
        beanList.add(beanCouple);

        AiFaceFunctionBean beanAlike = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_ALIKE);
        beanAlike.title = BaseApplication.getContext().getString(R.string.ai_face_function_alike);
        beanAlike.image = "xiangsidu_3x";
        beanList.add(beanAlike);

        AiFaceFunctionBean beanPeachBlossom = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_PEACH_BLOSSOM);
        beanPeachBlossom.title = BaseApplication.getContext().getString(R.string.ai_face_function_peach_blossom);
        beanPeachBlossom.image = "taohuayun_3x";
        beanList.add(beanPeachBlossom);

        AiFaceFunctionBean beanName = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_NAME);
        beanName.title = BaseApplication.getContext().getString(R.string.ai_face_function_name);
        beanName.image = "ceming_3x";
        beanList.add(beanName);

        AiFaceFunctionBean beanWord = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_WORD);
        beanWord.title = BaseApplication.getContext().getString(R.string.ai_face_function_word);
        beanWord.image = "cezi_3x";
        beanList.add(beanWord);

        AiFaceFunctionBean beanDream = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_DREAM);
        beanDream.title = BaseApplication.getContext().getString(R.string.ai_face_function_dream);
        beanDream.image = "jiemeng_3x";
        beanList.add(beanDream);

        AiFaceFunctionBean beanConstellation = new AiFaceFunctionBean(AiFaceFunctionBean.TYPE_CONSTELLATION);
        beanConstellation.title = BaseApplication.getContext().getString(R.string.ai_face_function_constellation);
        beanConstellation.image = "bianzu_8_3x";
        beanList.add(beanConstellation);

        return beanList;
    }

    /**
     * Positions: eight function tiles at 0 to 7, the upload card at 8, weather at 9, should/not at
     * 10.
     */
    private void setupContent() {
        beanList = new ArrayList<>();
        List<AiFaceFunctionBean> functionBeanList = createFunctionList();
        beanList.addAll(functionBeanList);

        uploadPicBean = new AiFaceUploadPicBean();
        beanList.add(uploadPicBean);

        weatherBean = new AiFaceWeatherBean();
        //默认天气数据
        weatherBean.location = "深圳";
        weatherBean.temperature = "19";
        weatherBean.weatherMsg = "多云";
        weatherBean.temperatureRange = "18~19°C";
        weatherBean.wind = "风力1级 | 湿度96%";

        beanList.add(weatherBean);

        shouldOrNotBean = new AiFaceShouldOrNotBean();
        // Same "-" placeholder that showShouldOrNot uses for empty values.
        shouldOrNotBean.notMsg = "-";
        shouldOrNotBean.shouldMsg = "-";
        beanList.add(shouldOrNotBean);

        // The cards exist and are bound before the presenter is created, so its callbacks can
        // update weatherBean and shouldOrNotBean.
        adapter.setData(beanList);
        adapter.notifyDataSetChanged();

        // Created here, so presenter stays null and initData does nothing until initViews has run.
        presenter = new AiFacePresenterImpl(this);
        presenter.refresh();
        presenter.loadTodayData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_face;
    }

    //------------------------------mvp start------------------------------

    @Override
    public void showWeather(AiFaceWeatherBean bean) {
        LogUtil.info("AiFaceFragment", String.valueOf(bean));
        // A null result keeps the current values; the log above still records it.
        if (bean == null) {
            return;
        }
        // Fields are copied onto the bean already in beanList instead of replacing it, so its list
        // position stays the same.
        weatherBean.date = bean.date;
        weatherBean.location = bean.location;
        weatherBean.weatherMsg = bean.weatherMsg;
        weatherBean.temperature = bean.temperature;
        weatherBean.temperatureRange = bean.temperatureRange;
        weatherBean.wind = bean.wind;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShouldOrNot(String moodGood, String moodBad) {
        // Null or empty text becomes "-", matching the placeholder from setupContent.
        if (TextUtils.isEmpty(moodGood)) {
            moodGood = "-";
        }
        if (TextUtils.isEmpty(moodBad)) {
            moodBad = "-";
        }
        // shouldOrNotBean is set in setupContent, so this must not be called before initViews.
        shouldOrNotBean.shouldMsg = moodGood;
        shouldOrNotBean.notMsg = moodBad;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //------------------------------mvp end------------------------------

    @Override
    public void initView() {
        // Registers with the application context, not the fragment's.
        UserManager.getInstance().register(BaseApplication.getContext());
    }

    @Override
    public void initData() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * Needs bannerLayout from initViews and a non-null list; an empty list is stored but leaves
     * the banner's current adapter in place.
     */
    public void setBannerData(List<BannerData> bannerDataList) {
        this.bannerDataList = bannerDataList;
        if (!this.bannerDataList.isEmpty()) {
            bannerAdapter = new BannerAdapter(getContext(), this.bannerDataList);
            bannerLayout.setAdapter(bannerAdapter);
        }
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // pos is used directly as a beanList index; positions past the end are ignored.
            if (beanList != null && beanList.size() > pos) {
                IBaseAiFaceBean baseBean = beanList.get(pos);
                if (baseBean instanceof AiFaceFunctionBean) {
                    AiFaceFunctionBean bean = (AiFaceFunctionBean) baseBean;
                    switch (bean.functionType) {
                        case AiFaceFunctionBean.TYPE_ANALYZE: {
                            FaceAnalyzeActivity.actionStart(context);
                        } break;
                        case AiFaceFunctionBean.TYPE_COUPLE: {
                            // Couple and alike open the same activity and are told apart by the
                            // mode constant.
                            CoupleAnalyzeActivity.actionStart(context, CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE);
                        } break;
                        case AiFaceFunctionBean.TYPE_ALIKE: {
                            CoupleAnalyzeActivity.actionStart(context, CoupleAnalyzeActivity.ANALYZE_TYPE_ALIKE);
                        } break;
                        case AiFaceFunctionBean.TYPE_PEACH_BLOSSOM: {
                            CheckLoveActivity.actionStart(context);
                        } break;
                        case AiFaceFunctionBean.TYPE_NAME: {
                            CheckNameActivity.actionStart(context);
                        } break;
                        case AiFaceFunctionBean.TYPE_DREAM: {
                            CheckDreamActivity.actionStart(context);
                        } break;
                        case AiFaceFunctionBean.TYPE_WORD: {
                            CheckWorkActivity.actionStart(context);
                        } break;
                        case AiFaceFunctionBean.TYPE_CONSTELLATION: {
                            // Opens a tab through showTabFragment(200) rather than starting an
                            // activity.
                            FrameTabMenusManagerProxy.getInstance().showTabFragment(200);
                        } break;
                    }
                } else if (baseBean instanceof AiFaceUploadPicBean) {
                    // The upload card opens the same screen as the analyze tile.
                    FaceAnalyzeActivity.actionStart(context);
                }
            }
        }
    };

    @Override
    public int getTabIconId() {
        return R.drawable.cb_frame_tab_ai_face_selector;
    }

    @Override
    public int getTitleId() {
        return R.string.ai_face_name;
    }
}

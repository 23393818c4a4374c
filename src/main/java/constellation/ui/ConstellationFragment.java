/*
 * Shows the constellation page: a carousel of constellation banners and a header with the selected
 * one's icon, name, dates and description. Below these are five period tabs and a list of fortune
 * rows. Once the view exists, a presenter is created and loads banners. showBanners picks a start
 * position, matched by the month and day passed in as arguments when both are set, and showBanner
 * fills the header and asks the presenter for that constellation's fortune. The fortune map that
 * arrives through showDateItems is kept, and the list shows the entry for the checked tab.
 * Switching tabs restyles the buttons and swaps the list, and settling the carousel on a new page
 * repeats showBanner.
 */
package constellation.ui;

import app.log.DensityUtil;
import app.log.LogUtil;
import app.util.MipmapUtils;
import app.main.tabs.PermissionFragment;
import app.constellation.adapter.ConstellationBannerAdapter;
import app.constellation.adapter.ConstellationIntroAdapter;
import constellation.presenter.ConstellationPresenter;
import constellation.presenter.ConstellationPresenterImpl;
import constellation.view.ConstellationView;
import app.widget.recycler.snap.CenterSnapHelper;
import app.widget.recycler.snap.ViewScrollHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.pulltorefresh.RefreshLayout;
import com.gallerymanager.library.layoutmanager.CarouselLayoutManager;
import com.gallerymanager.library.layoutmanager.ViewPagerLayoutManager;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;

import java.util.List;

/**
 * 星座页面
 */
public class ConstellationFragment extends PermissionFragment implements ConstellationView {

    private static final String TAG = "ConstellationFragment";

    /**
     * Captured in onCreate and used to build the adapters and inflate the header.
     */
    private Context context;

    /* header view */
    private View headerView;
    private View headerBgView;
    private RecyclerView headerRecycler;
    public CarouselLayoutManager carouselLayoutManager;
    public CenterSnapHelper snapHelper;
    private ConstellationBannerAdapter headerAdapter;
    private ImageView iconView;
    private TextView nameView, dateView, descView;
    private RadioGroup radioGroup;
    private RadioButton radioToday, radioTomorrow, radioWeek, radioMonth, radioYear;

    /**
     * Last list passed to showBanners; showBanner reads from it by carousel position, so it must
     * stay in the order the carousel shows.
     */
    private List<ConstellationBannerData> banners;
    private RefreshLayout refreshLayout;
    private ConstellationIntroAdapter adapter;
    /**
     * Fortune lists keyed by period radio-button id, as built by the presenter; null until the
     * first showDateItems, and until then tab changes show nothing.
     */
    private ArrayMap<Integer, List<BaseConstellationData>> map;

    private ConstellationPresenter presenter;

    /**
     * Zero means not given; a constellation is matched only when both month and day are positive.
     */
    private int month = 0, day = 0;
    /**
     * When true, the carousel and its background are hidden.
     */
    private boolean notBanner = false;

    /**
     * Missing keys read as 0 or false, the same as having no arguments at all.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            month = args.getInt("month");
            day = args.getInt("day");
            notBanner = args.getBoolean("not_banner");
        }
    }

    private void initPresenter() {
        presenter = new ConstellationPresenterImpl(this);
        presenter.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creating the presenter starts the banner load right away, which ends in showBanners.
        initPresenter();
    }

    private void initHeader(View view) {
        if (view == null) {
            return;
        }

        headerRecycler = view.findViewById(R.id.rv_header);
        headerAdapter = new ConstellationBannerAdapter(context);
        headerRecycler.setAdapter(headerAdapter);
        // Horizontal carousel: items 46 dp apart, side items shrinking to 70% of the centred one,
        // at most seven drawn. Page changes go to pageListener, which drives showBanner.
        carouselLayoutManager = new CarouselLayoutManager(getContext(), RecyclerView.HORIZONTAL);
        carouselLayoutManager.setCenterOnTop(true);
        carouselLayoutManager.setItemSpace(DensityUtil.dp2px(46));
        carouselLayoutManager.setMinScale(0.7f);
        carouselLayoutManager.setCenterScale(1.0f);
        carouselLayoutManager.setMaxVisibleCount(7);
        carouselLayoutManager.setOnPageChangeListener(pageListener);
        headerRecycler.setLayoutManager(carouselLayoutManager);
        // Snaps scrolling so one item comes to rest in the centre.
        snapHelper = new CenterSnapHelper();
        snapHelper.attachToRecyclerView(headerRecycler);
        // Hiding the carousel does not stop loading: banners still arrive, and showBanner still
        // fills the header and loads fortunes for the chosen position.
        headerRecycler.setVisibility(!notBanner ? View.VISIBLE : View.GONE);
        // Relies on initViews having set the headerBgView and headerView fields before calling
        // initHeader.
        headerBgView.setVisibility(!notBanner ? View.VISIBLE : View.GONE);

        /* other views*/
        iconView = headerView.findViewById(R.id.iv_icon);
        // These lookups use the headerView field rather than the view parameter; initViews passes
        // that same view, so both agree.
        nameView = headerView.findViewById(R.id.tv_title);
        dateView = headerView.findViewById(R.id.tv_sub_title);
        descView = headerView.findViewById(R.id.tv_desc);
        radioGroup = headerView.findViewById(R.id.rg_date);
        radioToday = headerView.findViewById(R.id.rb_today);
        radioTomorrow = headerView.findViewById(R.id.rb_tomorrow);
        radioWeek = headerView.findViewById(R.id.rb_week);
        radioMonth = headerView.findViewById(R.id.rb_month);
        radioYear = headerView.findViewById(R.id.rb_year);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        headerAdapter.setOnItemClickListener(new ConstellationBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 滚动所点击的position到中心位置
                ViewScrollHelper.scrollToCenter(headerRecycler, view);
            }
        });
    }

    private void showBanner(int position) {
        // Returns before any banners exist, and for a position past the end, for example position
        // 12 with 12 banners.
        if (banners == null || banners.isEmpty() || position >= banners.size()) {
            return;
        }
        ConstellationBannerData bannerData = banners.get(position);
        if (bannerData != null) {
            if (iconView != null) {
                iconView.setImageResource(MipmapUtils.getMipmapId(bannerData.icon));
            }
            if (descView != null) {
                descView.setText(bannerData.desc);
            }
            if (dateView != null) {
                dateView.setText(bannerData.date);
            }
            if (nameView != null) {
                nameView.setText(bannerData.name);
            }
        }

        // Each time a banner is shown, including every carousel page change, a fresh fortune load
        // starts for its id, and its result replaces the stored map.
        presenter.loadDate(bannerData.id);
    }

    @Override
    public void initViews(View view) {
        // Arguments are read before initHeader, so notBanner is already set when carousel
        // visibility is decided.
        readArguments();

        refreshLayout = view.findViewById(R.id.refresh_layout);
        adapter = new ConstellationIntroAdapter(context);
        refreshLayout.setAdapter(adapter);

        // Inflated without a parent, then added to the refresh layout as its header, above the
        // fortune list.
        headerView = View.inflate(context, R.layout.item_constellation_header, null);
        headerBgView = headerView.findViewById(R.id.header_bg);
        initHeader(headerView);

        refreshLayout.addHeaderView(headerView);
    }

    /**
     * Called when the carousel settles on a page; position indexes banners.
     */
    private ViewPagerLayoutManager.OnPageChangeListener pageListener = new ViewPagerLayoutManager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtil.info(TAG, "position: " + position);
            showBanner(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Restyles the five period buttons so only the checked one is large, bold and highlighted,
     * then shows that period's list. An id not among the five returns early and shows nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            LogUtil.info(TAG, "chekedId: " + checkedId);
            switch (checkedId) {
                case R.id.rb_today:
                    selectRadio(radioToday);
                    deselectRadio(radioTomorrow);
                    deselectRadio(radioWeek);
                    deselectRadio(radioMonth);
                    deselectRadio(radioYear);
                    break;

                case R.id.rb_tomorrow:
                    deselectRadio(radioToday);
                    selectRadio(radioTomorrow);
                    deselectRadio(radioWeek);
                    deselectRadio(radioMonth);
                    deselectRadio(radioYear);
                    break;

                case R.id.rb_week:
                    deselectRadio(radioToday);
                    deselectRadio(radioTomorrow);
                    selectRadio(radioWeek);
                    deselectRadio(radioMonth);
                    deselectRadio(radioYear);
                    break;

                case R.id.rb_month:
                    deselectRadio(radioToday);
                    deselectRadio(radioTomorrow);
                    deselectRadio(radioWeek);
                    selectRadio(radioMonth);
                    deselectRadio(radioYear);
                    break;

                case R.id.rb_year:
                    deselectRadio(radioToday);
                    deselectRadio(radioTomorrow);
                    deselectRadio(radioWeek);
                    deselectRadio(radioMonth);
                    selectRadio(radioYear);
                    break;

                default:
                    return;
            }

            showDateTab(checkedId);
        }
    };

    /**
     * Unchecked style: size 16 in scaled pixels, grey, normal weight.
     */
    public void deselectRadio(RadioButton radioButton) {
        radioButton.setChecked(false);
        radioButton.setTextSize(16);
        radioButton.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.gray_FF7B7B7B));
        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Checked style: size 20 in scaled pixels, yellow, bold.
     */
    public void selectRadio(RadioButton radioButton) {
        radioButton.setChecked(true);
        radioButton.setTextSize(20);
        radioButton.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.yellow_FFF9AD50));
        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void bindViews(View view) {

    }

    /**
     * Does nothing until data arrives, or when the id is not a key, for example -1 from a group
     * with no checked button.
     */
    private void showDateTab(int checkedId) {
        if (map != null && map.containsKey(checkedId)) {
            adapter.setData(map.get(checkedId));
            adapter.notifyDataSetChanged();
        }
    }

    @Override

    public int getLayoutId() {
        return R.layout.fragment_constellation;
    }

    @Override
    public int getTabIconId() {
        return R.drawable.cb_frame_tab_star_luck_selector;
    }

    @Override
    public int getTitleId() {
        return R.string.constellation_name;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showBanners(List<ConstellationBannerData> list) {
        // A null or empty list leaves any earlier banners and header content in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        int position = 0;
        // 根据传入的月、日匹配星座
        if (month > 0 && day > 0) {
            for (int i = 0; i < list.size(); i ++) {
                if (list.get(i).isMatch(month, day)) {
                    position = i;
                }
            }
        }
        banners = list;
        if (headerAdapter != null) {
            headerAdapter.setData(banners);
            headerAdapter.notifyDataSetChanged();
        }
        // The header is filled and the fortune load started here directly, then the carousel is
        // moved to the same position.
        showBanner(position);
        if (headerRecycler != null) {
            headerRecycler.scrollToPosition(position);
        }
    }

    @Override
    public void showDateItems(ArrayMap<Integer, List<BaseConstellationData>> map) {
        // Maps without a today entry are ignored; the presenter always adds one, so only a null
        // map or one built elsewhere is rejected.
        if (map == null || !map.containsKey(R.id.rb_today)) {
            return;
        }
        this.map = map;
        // Whenever new data arrives, the list of the tab that is checked is shown.
        showDateTab(radioGroup.getCheckedRadioButtonId());
    }
}

/*
 * Tab page that shows four fixed matching entries as image rows in a pull-to-refresh list, under a
 * header that holds two shortcut entries and a banner. initViews builds the adapter from
 * getSpeculateList, attaches it and then adds the header. The banner gets its default data from
 * DataCache. A row tap arrives at itemClickListener with the row's position; the listener reads
 * the entry's type and starts the matching activity. Taps on the header entries go to this
 * fragment's onClick.
 */
package speculate.ui;

import app.face.analyze.adapter.BannerAdapter;
import app.api.callback.ItemClickListener;
import app.main.tabs.PermissionFragment;
import app.storage.DataCache;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalvabex.baselib.widget.pulltorefresh.RefreshLayout;
import com.gallerymanager.library.widget.BannerLayout;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.mapping.BannerData;
import com.jaldaria.android.faceai.speculate.bean.BaseSpeculateData;
import com.jaldaria.android.faceai.speculate.bean.SpeculateData;
import com.jaldaria.android.faceai.speculate.ui.activity.BaZiActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.ChengGuActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchBirthActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchBloodActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchShengXiaoActivity;
import com.jaldaria.android.faceai.speculate.ui.activity.MatchWeekActivity;

import java.util.ArrayList;
import java.util.List;

import speculate.adapter.SpeculateAdapter;

public class SpeculateFragment extends PermissionFragment implements View.OnClickListener {
    public Context context;
    public SpeculateAdapter adapter;
    public RefreshLayout refreshLayout;

    public View headerView;
    public BannerLayout bannerLayout;
    public List<BannerData> bannerList = null;
    public BannerAdapter bannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speculate;
    }

    @Override
    public int getTabIconId() {
        return R.drawable.cb_frame_tab_speculate_selector;
    }

    @Override
    public int getTitleId() {
        return R.string.speculate_name;
    }

    /**
     * Attached to the adapter in initViews and given the position that the adapter stored on the
     * tapped row.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Guards against taps that arrive before initViews has created the adapter.
            if (adapter == null) return;

            BaseSpeculateData data = adapter.getItemData(position);
            // Only SpeculateData carries a type; any other data, or a null returned for an
            // out-of-range position, is ignored.
            if (data instanceof SpeculateData) {
                // types as set in getSpeculateList()
                switch (((SpeculateData) data).type) {
                    case SpeculateData.TYPE_BIRTHDAY:
                        MatchBirthActivity.actionStart(context);
                        break;
                    case SpeculateData.TYPE_WEEK:
                        MatchWeekActivity.actionStart(context);
                        break;
                    case SpeculateData.TYPE_BLOOD:
                        MatchBloodActivity.actionStart(context);
                        break;
                    case SpeculateData.TYPE_SHENG_XIAO:
                        MatchShengXiaoActivity.actionStart(context);
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // Stores the host context before the base class's onCreate; initViews later uses it for
        // the adapter, for inflating the header and for starting activities.
        context = getContext();
        super.onCreate(saveInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View root) {
        if (root == null) return;
        refreshLayout = root.findViewById(R.id.refresh_layout);
        // The adapter receives the context captured in onCreate; if that context were null, the
        // adapter would create no row holders.
        adapter = new SpeculateAdapter(context);
        // Adding to the end of the still-empty list keeps getSpeculateList's order, so position 0
        // is the birthday entry and position 3 the zodiac entry.
        adapter.addData(getSpeculateList(), false);
        refreshLayout.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

        headerView = View.inflate(context, R.layout.item_speculate_header, null);
        // The header is added only after the adapter has been set on the refresh layout.
        refreshLayout.addHeaderView(headerView);
        headerView.findViewById(R.id.ll_bazi).setOnClickListener(this);
        headerView.findViewById(R.id.ll_chenggu).setOnClickListener(this);

        bannerLayout = headerView.findViewById(R.id.banner_layout);
        // Sets a gap of 2 between banner items before any banner data is attached.
        bannerLayout.setItemSpace(2);
        setBannerData(DataCache.getInstance().getDefaultBanners());
    }

    public void setBannerData(List<BannerData> bannerList) {
        this.bannerList = bannerList;
        // An empty list leaves the banner without an adapter; the list is still stored in
        // bannerList.
        if (!this.bannerList.isEmpty()) {
            bannerAdapter = new BannerAdapter(getContext(), this.bannerList);
            bannerLayout.setAdapter(bannerAdapter);
        }
    }

    @Override
    public void bindViews(View root) {
    }

    @Override
    public void onClick(View v) {
        // Handles only the two header entries; row taps go through itemClickListener instead.
        switch (v.getId()) {
            case R.id.ll_bazi:
                BaZiActivity.actionStart(context);
                break;
            case R.id.ll_chenggu:
                ChengGuActivity.actionStart(context);
                break;
        }
    }

    /**
     * Each call builds four new entries, each pairing a type that itemClickListener dispatches on
     * with an img resource name that ImageSpeculateItem resolves to a drawable.
     */
    public final List<BaseSpeculateData> getSpeculateList() {
        SpeculateData data1 = new SpeculateData();
        data1.type = SpeculateData.TYPE_BIRTHDAY;
        data1.img = "shengripeidui_3x";
        SpeculateData data2 = new SpeculateData();
        data2.type = SpeculateData.TYPE_WEEK;
        data2.img = "xingqipeidui_3x";
        SpeculateData data3 = new SpeculateData();
        data3.type = SpeculateData.TYPE_BLOOD;
        data3.img = "xuexingpeidui_3x";
        SpeculateData data4 = new SpeculateData();
        data4.type = SpeculateData.TYPE_SHENG_XIAO;
        data4.img = "shengxiaopeidui_3x";

        List<BaseSpeculateData> list = new ArrayList<>();
        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        return list;
    }
}

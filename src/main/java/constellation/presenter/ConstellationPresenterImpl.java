/*
 * Fetches banner and fortune data from a data source and turns it into what the constellation view
 * shows. init starts the banner load, and the banner list is posted to the main thread before the
 * view receives it. loadDate asks for one constellation's fortune and builds a row list for each
 * of the five periods with buildDateItems. It hands the view a map keyed by the period tab ids.
 * The view is required at construction and used by both callbacks, so it must be ready to receive
 * data once init or loadDate has been called.
 */
package constellation.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.api.callback.ValueCallback;
import app.constellation.model.ConstellationDataSource;
import app.constellation.model.ConstellationDataSourceImpl;
import constellation.view.ConstellationView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;
import com.jaldaria.android.faceai.constellation.bean.DescConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ValueConstellationData;
import com.jaldaria.android.faceai.constellation.mapping.ConstellationDate;
import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Constellation P层实现
 */

public class ConstellationPresenterImpl implements ConstellationPresenter {

    /**
     * Receives every result; a null view is rejected in the constructor, so the callbacks call it
     * without checking.
     */
    private ConstellationView view;
    private ConstellationDataSource repository;

    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread the
     * repository calls back on.
     */
    private Handler handler;

    public ConstellationPresenterImpl(ConstellationView view) {
        this.view = view;
        if (this.view == null) {
            throw new RuntimeException("ConstellationPresenterImpl constructor error: IConstellationView is null");
        }
        repository = new ConstellationDataSourceImpl();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init() {
        // Only banners load at start; fortune data follows once a banner is chosen and loadDate is
        // called for its id.
        loadBanners();
    }

    @Override
    public void loadDate(final String id) {
        repository.loadDateInfo(id, new ValueCallback<GetConstellationDateResult>() {
            @Override
            public void onResult(GetConstellationDateResult result) {
                List<BaseConstellationData> todayItems = buildDateItems(result.today);
                List<BaseConstellationData> tomorrowItems = buildDateItems(result.tomorrow);
                List<BaseConstellationData> weekItems = buildDateItems(result.week);
                List<BaseConstellationData> monthItems = buildDateItems(result.month);
                List<BaseConstellationData> yearItems = buildDateItems(result.year);
                // Keys are the ids of the period radio buttons, so the view can look up a list by
                // the id of the checked tab. A period missing from the result still gets an entry,
                // holding an empty list.
                ArrayMap<Integer, List<BaseConstellationData>> map = new ArrayMap<>();
                map.put(R.id.rb_today, todayItems);
                map.put(R.id.rb_tomorrow, tomorrowItems);
                map.put(R.id.rb_week, weekItems);
                map.put(R.id.rb_month, monthItems);
                map.put(R.id.rb_year, yearItems);
                view.showDateItems(map);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 加载头部轮播图
     */
    private void loadBanners() {
        repository.loadBanners(new ValueCallback<List<ConstellationBannerData>>() {
            @Override
            public void onResult(final List<ConstellationBannerData> banners) {
                // Posting moves the view update onto the main thread; banners is final so the
                // runnable can capture it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showBanners(banners);
                    }
                });
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Builds one period's rows. It always adds four value rows, each pairing two values:
     * total/health, work/match, love/color and money/number. It then adds one description row per
     * non-empty description, in the order total, love, work, money, health. A null period yields
     * an empty list. Example: with only totaldesc and lovedesc set, the list has 4 + 2 = 6 rows.
     */
    private List<BaseConstellationData> buildDateItems(ConstellationDate date) {
        if (date == null) {
            return new ArrayList<>();
        }
        List<BaseConstellationData> list = new ArrayList<>();
        ValueConstellationData value0 = new ValueConstellationData();
        value0.firstTitle = BaseApplication.getContext().getString(R.string.constellation_luck_normal);
        value0.firstValue = date.total;
        value0.secondTitle = BaseApplication.getContext().getString(R.string.constellation_luck_health);
        // health is converted with String.valueOf, while the other values are assigned as they
        // are.
        value0.secondValue = String.valueOf(date.health);
        list.add(value0);

        ValueConstellationData value1 = new ValueConstellationData();
        value1.firstTitle = BaseApplication.getContext().getString(R.string.constellation_luck_work);
        value1.firstValue = date.work;
        value1.secondTitle = BaseApplication.getContext().getString(R.string.constellation_luck_fast);
        value1.secondValue = date.match;
        list.add(value1);

        ValueConstellationData value2 = new ValueConstellationData();
        value2.firstTitle = BaseApplication.getContext().getString(R.string.constellation_luck_love);
        value2.firstValue = date.love;
        value2.secondTitle = BaseApplication.getContext().getString(R.string.constellation_luck_color);
        value2.secondValue = date.color;
        list.add(value2);

        ValueConstellationData value3 = new ValueConstellationData();
        value3.firstTitle = BaseApplication.getContext().getString(R.string.constellation_luck_wealth);
        value3.firstValue = date.money;
        value3.secondTitle = BaseApplication.getContext().getString(R.string.constellation_luck_number);
        value3.secondValue = date.number;
        list.add(value3);

        // TextUtils.isEmpty treats null and an empty string alike, so a missing or empty
        // description adds no row.
        if (!TextUtils.isEmpty(date.totaldesc)) {
            DescConstellationData desc0 = new DescConstellationData();
            desc0.title = BaseApplication.getContext().getString(R.string.constellation_luck_normal);
            desc0.desc = date.totaldesc;
            list.add(desc0);
        }
        if (!TextUtils.isEmpty(date.lovedesc)) {
            DescConstellationData desc1 = new DescConstellationData();
            desc1.title = BaseApplication.getContext().getString(R.string.constellation_luck_love);
            desc1.desc = date.lovedesc;
            list.add(desc1);
        }
        if (!TextUtils.isEmpty(date.workdesc)) {
            DescConstellationData desc2 = new DescConstellationData();
            desc2.title = BaseApplication.getContext().getString(R.string.constellation_luck_work);
            desc2.desc = date.workdesc;
            list.add(desc2);
        }
        if (!TextUtils.isEmpty(date.moneydesc)) {
            DescConstellationData desc3 = new DescConstellationData();
            desc3.title = BaseApplication.getContext().getString(R.string.constellation_luck_wealth);
            desc3.desc = date.moneydesc;
            list.add(desc3);
        }
        if (!TextUtils.isEmpty(date.healthdesc)) {
            DescConstellationData desc4 = new DescConstellationData();
            desc4.title = BaseApplication.getContext().getString(R.string.constellation_luck_health);
            desc4.desc = date.healthdesc;
            list.add(desc4);
        }
        return list;
    }
}

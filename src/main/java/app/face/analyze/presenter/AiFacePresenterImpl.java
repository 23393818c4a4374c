/*
 * Supplies the home screen with the day's yiji text and the weather, reading from a HomeDataSource
 * and routing each view update through a main-looper Handler. loadTodayData tries the ConfigCache
 * copy first. It asks the model only when that copy is missing, is from another day, or lacks yiji
 * data, and both paths end in handleTodayData.
 */
package app.face.analyze.presenter;

import app.log.DateUtil;
import app.log.LogUtil;
import app.api.callback.ValueCallback;
import app.storage.ConfigCache;
import app.face.model.HomeDataSource;
import app.face.analyze.view.AiFaceView;

import android.os.Handler;
import android.os.Looper;

import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;
import com.jaldaria.android.faceai.aiface.mapping.GetTodayDataResult;
import com.jaldaria.android.faceai.me.mapping.AiFaceModelImpl;

public class AiFacePresenterImpl implements AiFaceHomePresenter {
    private AiFaceView view;
    private HomeDataSource model;
    private Handler uiHandler;

    /**
     * Fails fast on a null view because the posted runnables call it without checking.
     */
    public AiFacePresenterImpl(AiFaceView view){
        this.view = view;
        if(this.view == null){
            throw new RuntimeException("AiFacePresenterImpl constructor error: IAiFaceView is null");
        }
        this.model = new AiFaceModelImpl();
        this.uiHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void loadTodayData() {
        if(handleTodayData(ConfigCache.getInstance().getTodayData())){
            return;
        }

        model.getTodayData(new ValueCallback<GetTodayDataResult>() {
            @Override
            public void onResult(GetTodayDataResult result) {
                LogUtil.info("AiFacePresenterImpl", "getTodayData onSuccess: "+result);
                // An incomplete result goes to onError, which only logs; a complete one still
                // shows nothing unless it is for today.
                if(result != null && result.huangli != null && result.huangli.yiji != null){
                    handleTodayData(result);
                }else{
                    onError("");
                }
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.info("AiFacePresenterImpl", "getTodayData onSuccess: "+errMsg);
            }
        });
    }


    @Override
    public void refresh() {
        // Errors are ignored, so the view keeps whatever it showed before.
        model.getWeather(new ValueCallback<AiFaceWeatherBean>() {
            @Override
            public void onResult(final AiFaceWeatherBean weather) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showWeather(weather);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * True means the view update was queued; false makes loadTodayData fall back to the model.
     */
    private boolean handleTodayData(GetTodayDataResult todayDataResult) {
        if(todayDataResult == null){
            return false;
        }
        if(!todayDataResult.isSameDay()) {
            return false;
        }

        //解析 宜忌
        int hourOfDay = DateUtil.getHourOfDay();
        final String[] parts;
        if(todayDataResult.huangli != null
                && todayDataResult.huangli.yiji != null){
            // The split depends on the current hour, and only indexes 0 and 1 of the returned
            // array are read.
            parts = todayDataResult.huangli.yiji.getYiAndJi(hourOfDay);
            // Posting keeps the view call on the UI thread even when this runs inside a model
            // callback.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.showShouldOrNot(parts[0],parts[1]);
                }
            });
            return true;
        }
        return false;
    }
}

/*
 * Supplies today's data and a weather bean asynchronously, each through a value callback.
 */
package app.face.model;

import app.api.callback.ValueCallback;

import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;
import com.jaldaria.android.faceai.aiface.mapping.GetTodayDataResult;

public interface HomeDataSource {

void getTodayData(ValueCallback<GetTodayDataResult> callback);

void getWeather(ValueCallback<AiFaceWeatherBean> callback);
}

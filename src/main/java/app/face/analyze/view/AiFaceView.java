/*
 * View callbacks through which the home presenter pushes weather and should/not text.
 */
package app.face.analyze.view;

import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;

public interface AiFaceView {

    void showShouldOrNot(String shouldMsg, String notMsg);

    void showWeather(AiFaceWeatherBean bean);
}

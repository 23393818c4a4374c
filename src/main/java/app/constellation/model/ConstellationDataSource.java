/*
 * Contract for fetching the banner list and the date details of one entry by id, each reporting
 * its outcome through a ValueCallback instead of a return value.
 */
package app.constellation.model;

import app.api.callback.ValueCallback;

import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;
import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateResult;

import java.util.List;

public interface ConstellationDataSource {

    void loadBanners(ValueCallback<List<ConstellationBannerData>> callback);

    void loadDateInfo(String id, ValueCallback<GetConstellationDateResult> callback);
}

/*
 * Callbacks the presenter uses to deliver banner lists and per-period fortune lists keyed by
 * period tab id.
 */
package constellation.view;

import androidx.collection.ArrayMap;

import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;

import java.util.List;

public interface ConstellationView {

    void showDateItems(ArrayMap<Integer, List<BaseConstellationData>> map);

    void showBanners(List<ConstellationBannerData> banners);
}

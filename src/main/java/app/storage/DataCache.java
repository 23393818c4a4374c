/*
 * Loads reference lists (blood, constellation and shengxiao data) from a data.json file and keeps
 * each list as JSON under its own preferences key. initData copies the bundled asset into the
 * file_data directory only if it is absent, then imports it. importDataFile reads the whole file,
 * parses it into GetDataJsonResult and writes the three lists. The getters parse those lists back
 * and return null while nothing is stored. Default banners are built in code rather than read from
 * storage.
 */
package app.storage;

import app.log.FileUtil;
import app.log.JsonUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.aiface.mapping.BannerData;
import com.jaldaria.android.faceai.common.mapping.GetDataJsonResult;
import com.jaldaria.android.faceai.constellation.bean.ConstellationBannerData;
import com.jaldaria.android.faceai.speculate.mapping.BloodData;
import com.jaldaria.android.faceai.speculate.mapping.ShengXiaoData;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class DataCache {

    public Context appContext = BaseApplication.getContext();
    public SharedPreferences prefs;

    public static DataCache instance;

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public DataCache() {
        prefs = appContext.getSharedPreferences("AIFACE_DATA_CACHE", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two concurrent calls cannot both copy the asset. A data.json that already
     * exists is never overwritten from assets, and it is re-imported on every call.
     */
    public synchronized void initData() {
        boolean exist = FileUtil.fileExists("data.json", "file_data");
        if (!exist) {
            FileUtil.copyAssetToDir(appContext,
                    "data.json", "file_data");
        }
        String path = FileUtil.getFilePath("data.json", "file_data");
        importDataFile(path);
    }

    /**
     * Returns true only when the file was read, was non-empty and parsed to a non-null result. An
     * empty path, an empty file, a parse failure or any exception while reading yields false, and
     * in those cases the stored lists stay as they were.
     */
    public final boolean importDataFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);

            FileInputStream in = new FileInputStream(file);

            // Buffer size comes from available(), so a zero-length file gives an empty buffer and
            // the length check below returns false before any parsing.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            if (buffer.length == 0) {
                return false;
            }
            String json = new String(buffer, "utf-8");
            // Text is decoded as UTF-8 before parsing.
            GetDataJsonResult item = JsonUtil.fromJson(json, GetDataJsonResult.class);
            if (item != null) {
                // Each list is written under its own key, so the order of these three saves does
                // not matter.
                saveBloodList(item.bloodList);
                saveConstellations(item.constellationList);
                saveShengXiao(item.shengxiaoList);
            }
            return item != null;
        } catch (Exception e) {
            // unreadable or malformed data counts as a failed import
        }
        return false;
    }

    public void saveBloodList(List<BloodData> list) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_blood", JsonUtil.toJson(list));
        editor.apply();
    }

    public List<BloodData> getBloodList() {
        String data = prefs.getString("key_blood", "");

        // An empty string means the list was never saved, so null is returned and callers must
        // check for it.
        if (!TextUtils.isEmpty(data)) {
            return JsonUtil.fromJsonList(data, BloodData.class);
        }

        return null;
    }

    public void saveShengXiao(List<ShengXiaoData> list) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_sheng_xiao", JsonUtil.toJson(list));
        editor.apply();
    }

    public List<ShengXiaoData> getShengXiao() {
        String data = prefs.getString("key_sheng_xiao", "");

        if (!TextUtils.isEmpty(data)) {
            return JsonUtil.fromJsonList(data, ShengXiaoData.class);
        }

        return null;
    }

    public void saveConstellations(List<ConstellationBannerData> list) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_constellation", JsonUtil.toJson(list));
        editor.apply();
    }

    public List<ConstellationBannerData> getConstellations() {
        String data = prefs.getString("key_constellation", "");

        if (!TextUtils.isEmpty(data)) {
            return JsonUtil.fromJsonList(data, ConstellationBannerData.class);
        }

        return null;
    }

    /**
     * 默认banner.
     */
    public List<BannerData> getDefaultBanners() {
        // Builds a new list on each call with three entries, types 1, 2 and 3 in that order,
        // paired with the image names banner1_3x to banner3_3x.
        List<BannerData> list = new ArrayList<>();
        BannerData item = new BannerData();
        item.imgUrl = "banner1_3x";
        item.type = 1;
        list.add(item);
        item = new BannerData();
        item.imgUrl = "banner2_3x";
        item.type = 2;
        list.add(item);
        item = new BannerData();
        item.imgUrl = "banner3_3x";
        item.type = 3;
        list.add(item);
        return list;
    }
}

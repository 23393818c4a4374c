package app.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers on fastjson. Objects map through their public fields.
 */
public class JsonUtil {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * Null for empty or malformed json.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * Null for empty or malformed json, instead of throwing.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.error("JsonUtil", "parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Like parse, but malformed json throws.
     */
    public static <T> T parseStrict(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static Map<String, Object> jsonToMap(String json) {
        return JSON.parseObject(json);
    }

    /**
     * The top-level fields of a JSON object, each value as text.
     */
    public static HashMap<String, String> toMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : null);
            }
        }
        return map;
    }
}

/*
 * Static wrappers over fastjson's JSON class; each pair of names calls the same method, so both
 * parse alike or both serialize alike, and only one place calls fastjson.
 */
package lib.json.core;

import com.alibaba.fastjson.JSON;

/**
 * JSON 文本和对象互转（fastjson）。fromJson/parseObject、toJson/toJsonString 是各页面用过的两种写法。
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJson(Object object) {
        return toJsonString(object);
    }
}

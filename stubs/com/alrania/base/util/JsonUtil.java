// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtil {
    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }
}

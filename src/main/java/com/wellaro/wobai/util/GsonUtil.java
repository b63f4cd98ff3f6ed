package com.wellaro.wobai.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json解析
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into the given bean class; malformed json gives null.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}

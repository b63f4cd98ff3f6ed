package com.wellaro.wobai.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null or a string of length 0; spaces count as content (callers trim first).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

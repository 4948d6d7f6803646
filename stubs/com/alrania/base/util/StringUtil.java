// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}

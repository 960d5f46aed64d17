/*
 * Null-tolerant helpers that turn text into numbers and answer size and emptiness questions about
 * strings, lists and maps. They return a default such as 0, "" or null instead of throwing.
 */
package com.quavolin.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BaseTypeUtils {

    /**
     * Null or non-numeric text gives 0.
     */
    public static int stoi(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // trim lets " 42 " parse as 42. Text beyond int range, such as "3000000000", also
            // fails to parse and so gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null or non-numeric text gives defValue.
     */
    public static int stoi(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Only null and "" count as empty, so "  " is not empty here, unlike with StringUtils.isBlank.
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <K, V> V getElementFromMap(Map<K, V> map, K key) {
        // A null or empty map gives null without calling get. A key mapped to null also gives
        // null, so the two cases cannot be told apart.
        return isMapEmpty(map) ? null : map.get(key);
    }

    /** The element at index, or null when the list is null or has no such index. */
    public static <T> T getElementFromList(List<T> list, int index) {
        // Bounds are checked first, so index 3 on a 3-element list gives null instead of throwing.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * Null turns into "".
     */
    public static String ensureStringValidate(String str) {
        return str == null ? "" : str;
    }

    /**
     * Null or non-numeric text gives 0.
     */
    public static long stol(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Same rules as stoi but over the long range, so "3000000000" parses here.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

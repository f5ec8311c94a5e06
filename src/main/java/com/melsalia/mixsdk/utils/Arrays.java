package com.melsalia.mixsdk.utils;

public class Arrays {
    /**
     * Exact, case-sensitive match. A null array or null value gives false.
     */
    public static boolean contain(String[] array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Linear search for a string in an array, using equals.
 */
package com.u8.sdk.utils;

public class Arrays {

    /**
     * A null value matches nothing; a null array or a null entry throws NullPointerException.
     */
    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

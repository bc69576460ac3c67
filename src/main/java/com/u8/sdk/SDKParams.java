/*
 * A string-keyed bag of typed values kept in a HashMap, with one put overload per type; every read
 * converts the stored value through toString.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values: the developer config, and the params of a game action.
 */
public class SDKParams {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, double value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Every stored type comes back as its text form, so an int 5 and a string "5" both read as
        // "5".
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        String value = getString(key);
        // Whitespace is trimmed before parsing, so " 12 " gives 12. An absent key gives 0, and a
        // non-numeric value throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

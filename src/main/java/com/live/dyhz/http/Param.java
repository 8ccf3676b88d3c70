/*
 * Holds one form field as a fixed key and value pair; neither is checked for null.
 */
package com.live.dyhz.http;

/**
 * 表单键值对，用于 FormBody.Builder.add(key, value)。
 */
public class Param {
    private String key;
    private String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

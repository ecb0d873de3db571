/*
 * Turns any object into a JSON string using the Gson instance that each JsonUtils object holds.
 */
package com.bratenor.huotu.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}

/*
 * Serialises any object to JSON text, with one Gson instance shared by every call.
 */
package com.lorvaria.app.utils;

import com.google.gson.Gson;

/**
 * Objects to JSON text (Gson, by field name).
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

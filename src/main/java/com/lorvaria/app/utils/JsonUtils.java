/*
 * Parses JSON into a given class with a shared Gson, turning blank or malformed input into null.
 */
package com.lorvaria.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to objects (Gson, by field name).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The object the JSON describes; null when the text is empty or not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed text and a mismatched shape both end here, so a caller cannot tell them
            // apart from blank input.
            return null;
        }
    }
}

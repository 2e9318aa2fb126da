/*
 * Stores strings and Gson-serialised lists in the application's default SharedPreferences, reached
 * through the BaseApplication instance. Lists are written as JSON text under a key. They are read
 * back by building a List<clazz> type at runtime, because the element type is erased from the
 * generic parameter.
 */
package com.lorvaria.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvaria.app.BaseApplication;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class SpUtil {

    public static void saveKeyValue(String key, String str) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext());
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right afterwards already sees the new value.
        sp.edit().putString(key, str).apply();

    }

    public static String getKeyValue(String key, String defaultStr) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext());
        return sp.getString(key, defaultStr);
    }


    public static String getKeyValue(String key) {
        return getKeyValue(key, "");

    }

    public static <T> void saveList(String key, List<T> list) {
        Gson gson = new Gson();
        String str = gson.toJson(list);
        saveKeyValue(key, str);
    }

    public static <T> List<T> getList(String key, Class clazz) {
        Gson gson = new Gson();
        // Gson needs the full List<clazz> type to build elements of clazz. With a raw List it
        // would return its own generic map objects instead.
        Type type = new ParameterizedTypeImpl(clazz);
        // A missing key falls back to "[]", so a list that was never saved comes back empty rather
        // than null.
        String str = getKeyValue(key, "[]");
        return gson.fromJson(str, type);
    }


    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        private ParameterizedTypeImpl(Class clazz) {
            this.clazz = clazz;
        }

        @NonNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @NonNull
        @Override
        public Type getRawType() {
            return List.class;
        }

        @Nullable
        @Override
        public Type getOwnerType() {
            // List is a top-level interface, so there is no owner type.
            return null;
        }
    }

}

/* Stand-in for the host's JSON helper: hands on to Gson. */
package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T parseJsonObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The list in the JSON array; an empty list for null or empty text. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJsonList(String json, Class<T> cls) {
        List<T> list = (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}

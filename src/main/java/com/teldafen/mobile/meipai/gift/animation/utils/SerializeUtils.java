package com.teldafen.mobile.meipai.gift.animation.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reads JSON files into beans.
 */
public class SerializeUtils {

    /**
     * Parses the UTF-8 JSON file at path as clazz. Returns null when the file is missing or cannot
     * be read or parsed.
     */
    public static Object getClassFromFile(Class<?> clazz, String path, Gson gson) {
        if (clazz == null || path == null || gson == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"));
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

package com.teldafen.mobile.meipai.gift.animation.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File checks for gift materials.
 */
public class FileUtils {

    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp", ".gif"};

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when the path is missing, an empty file or a directory with nothing in it.
     */
    public static boolean judgeFileIsNull(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] children = file.list();
            return children == null || children.length == 0;
        }
        return file.length() <= 0;
    }

    /**
     * Judged by the file name's extension.
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}

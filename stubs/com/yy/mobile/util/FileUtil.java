/* Stand-in for the host's file helpers: unzip into a folder, and delete files or folders. */
package com.yy.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

public class FileUtil {

    /** Unzips the file into destDir; entries whose names would leave destDir fail the unzip. */
    public static void unzip(String zipPath, String destDir, String entryPrefix) throws IOException {
        unzip(new File(zipPath), destDir, entryPrefix);
    }

    /**
     * Unzips the file into destDir. When entryPrefix is not empty, only entries under it are
     * taken, and without it.
     */
    public static void unzip(File zipFile, String destDir, String entryPrefix) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs() && !dest.exists()) {
            throw new IOException("cannot make folder " + dest);
        }
        String destCanonical = dest.getCanonicalPath() + File.separator;
        String prefix = entryPrefix == null ? "" : entryPrefix;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                String name = entry.getName();
                if (!name.startsWith(prefix)) {
                    continue;
                }
                name = name.substring(prefix.length());
                if (name.isEmpty()) {
                    continue;
                }
                File out = new File(dest, name);
                if (!(out.getCanonicalPath() + (entry.isDirectory() ? File.separator : "")).startsWith(destCanonical)) {
                    throw new IOException("zip entry leaves the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs() && !out.exists()) {
                        throw new IOException("cannot make folder " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                    throw new IOException("cannot make folder " + parent);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean removeDir(String path) {
        return path != null && deleteTree(new File(path));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        return removeDir(path);
    }

    private static boolean deleteTree(File f) {
        if (!f.exists()) {
            return true;
        }
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return f.delete();
    }
}

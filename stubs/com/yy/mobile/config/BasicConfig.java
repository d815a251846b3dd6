/* Stand-in for the host's basic configuration: holds the application context and the root folder. */
package com.yy.mobile.config;

import android.content.Context;

import java.io.File;

/**
 * The host (or the plug-in's start) sets the application context once with
 * {@link #setAppContext(Context)}; everything else reads it from here.
 */
public class BasicConfig {

    private static final BasicConfig INSTANCE = new BasicConfig();

    private volatile Context appContext;
    private volatile File rootDir;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Keeps the application context of the given context. */
    public void setAppContext(Context context) {
        appContext = context == null ? null : (context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /** The folder for the app's own files: the one set, else the app context's files folder. */
    public File getRootDir() {
        File dir = rootDir;
        if (dir == null && appContext != null) {
            dir = appContext.getFilesDir();
        }
        return dir;
    }

    public void setRootDir(File dir) {
        rootDir = dir;
    }
}

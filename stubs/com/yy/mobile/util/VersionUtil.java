/* Stand-in for the host's version helper: the app's version name from the package manager. */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtil {

    /** A version name, with and without a "-SNAPSHOT" ending. */
    public static class Ver {
        private final String versionName;

        public Ver(String versionName) {
            this.versionName = versionName == null ? "" : versionName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionNameWithoutSnapshot() {
            int i = versionName.indexOf("-SNAPSHOT");
            return i >= 0 ? versionName.substring(0, i) : versionName;
        }
    }

    /** The installed version name, "" when it cannot be read. */
    public static String getLocalName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Ver getLocalVer(Context context) {
        return new Ver(getLocalName(context));
    }
}

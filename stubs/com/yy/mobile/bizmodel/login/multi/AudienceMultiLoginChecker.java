/* Stand-in for the host's audience multi-login check: the host hands the account's online list to the checker the plug-in set (setChecker), through getChecker().multiLoginAction. */
package com.yy.mobile.bizmodel.login.multi;

import com.teldafen.mobile.magnet.core.repo.OnLineInfo;

public class AudienceMultiLoginChecker extends MultiLoginChecker {

    private static volatile AudienceMultiLoginChecker checker = new AudienceMultiLoginChecker();

    /** The plug-in sets the checker that the host's audience check uses. */
    public static void setChecker(AudienceMultiLoginChecker c) {
        checker = c == null ? new AudienceMultiLoginChecker() : c;
    }

    public static AudienceMultiLoginChecker getChecker() {
        return checker;
    }

    /** Called by the host with the account's online sessions; does nothing here. */
    public void multiLoginAction(OnLineInfo info) {
    }
}

/* Stand-in for the host's audience multi-login check: the host calls multiLoginAction with the online list. */
package com.yy.mobile.bizmodel.login.multi;

import com.teldafen.mobile.magnet.core.repo.OnLineInfo;

public class AudienceMultiLoginChecker extends MultiLoginChecker {

    /** Called by the host with the account's online sessions; does nothing here. */
    public void multiLoginAction(OnLineInfo info) {
    }
}

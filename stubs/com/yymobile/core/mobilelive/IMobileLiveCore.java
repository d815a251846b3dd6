/* Stand-in for the host's mobile live core: whether the logged-in user is the one broadcasting. */
package com.yymobile.core.mobilelive;

import com.yymobile.core.IBaseCore;

public interface IMobileLiveCore extends IBaseCore {
    boolean isLoginUserMobileLive();
}

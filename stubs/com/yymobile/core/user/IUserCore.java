/* Stand-in for the host's user core: the logged-in user's cached info. */
package com.yymobile.core.user;

import com.yymobile.core.IBaseCore;

public interface IUserCore extends IBaseCore {
    /** Null until the host has the logged-in user's info. */
    UserInfo getCacheLoginUserInfo();
}

/* Stand-in for the host's user core, filled by the host (or an example host) with setCacheLoginUserInfo. */
package com.yymobile.core.user;

public class UserCoreImpl implements IUserCore {
    private volatile UserInfo cacheLoginUserInfo;

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return cacheLoginUserInfo;
    }

    public void setCacheLoginUserInfo(UserInfo info) {
        this.cacheLoginUserInfo = info;
    }
}

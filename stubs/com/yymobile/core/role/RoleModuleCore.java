/* Stand-in for the host's role module core: the host calls it when a channel role changes and for role feedback. */
package com.yymobile.core.role;

import android.content.Context;

import com.yymobile.core.IBaseCore;
import com.yymobile.core.channel.AdminInfo;

public interface RoleModuleCore extends IBaseCore {
    void onChannelRolesChange(Context context, long uid, AdminInfo role, boolean isUp);

    void onCommonAuthUnicast(Context context);

    void onChannelRolesChangeFeedback(Context context, String name);
}

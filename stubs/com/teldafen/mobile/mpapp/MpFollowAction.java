/* Stand-in for the MP app's follow sync (YY2MPFollowAction): records each follow status it is told. */
package com.teldafen.mobile.mpapp;

import com.teldafen.mobile.meipai.api.UserFollowStatus;
import com.teldafen.mobile.meipai.api.YY2MPFollowAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MpFollowAction implements YY2MPFollowAction {
    private final List<UserFollowStatus> statuses = Collections.synchronizedList(new ArrayList<UserFollowStatus>());

    @Override
    public void updateFollowStatus(UserFollowStatus status) {
        statuses.add(status);
    }

    /** The statuses told so far, oldest first. */
    public List<UserFollowStatus> getStatuses() {
        return new ArrayList<>(statuses);
    }
}

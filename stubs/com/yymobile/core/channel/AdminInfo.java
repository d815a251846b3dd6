/* Stand-in for the host's channel role change record: the user's new and previous role. */
package com.yymobile.core.channel;

public class AdminInfo {
    public int role;
    public int preRole;

    public AdminInfo() {
    }

    public AdminInfo(int role, int preRole) {
        this.role = role;
        this.preRole = preRole;
    }
}

/* Stand-in for the host's revenue activity tag: tag name and id. */
package com.yymobile.core.channel.revenue;

public class MobileActTagInfo {
    public String actTag;
    public String actId;

    public MobileActTagInfo(String actTag, String actId) {
        this.actTag = actTag;
        this.actId = actId;
    }
}

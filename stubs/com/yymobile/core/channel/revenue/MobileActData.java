/* Stand-in for the host's cached revenue activity: its tag and its JSON data. */
package com.yymobile.core.channel.revenue;

public class MobileActData {
    public MobileActTagInfo actInfo;
    public String jsonData;
}

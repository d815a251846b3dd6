/* Stand-in for the host's admin list of the current channel (uids), filled by the host (or an example host). */
package com.yymobile.core.channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdminListInfo {
    public List<Long> channelAdminList = new ArrayList<>();
}

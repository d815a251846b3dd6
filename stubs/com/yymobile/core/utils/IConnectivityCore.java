/* Stand-in for the host's connectivity core: only its state type is named by the plug-in. */
package com.yymobile.core.utils;

import com.yymobile.core.IBaseCore;

public interface IConnectivityCore extends IBaseCore {
    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile
    }
}

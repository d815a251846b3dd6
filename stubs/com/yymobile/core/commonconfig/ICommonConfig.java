/* Stand-in for the host's common config core. */
package com.yymobile.core.commonconfig;

import com.yymobile.core.IBaseCore;

public interface ICommonConfig extends IBaseCore {
    String getLeftTopCombinateActUrl();
}

/* Stand-in for the host's IBaseCore: marker type of every core looked up through CoreFactory. */
package com.yymobile.core;

public interface IBaseCore {
}

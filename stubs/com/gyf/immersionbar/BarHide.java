/* Stand-in for the ImmersionBar library's BarHide: which system bars to hide. */
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_NAVIGATION_BAR
}

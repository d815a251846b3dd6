/* Stand-in for the host's anchor live-room layout mode: normal, or linked with another anchor. */
package com.yy.mobile.pluginstartlive;

public enum SceneBehave {
    NORMAL, LIANMAI
}

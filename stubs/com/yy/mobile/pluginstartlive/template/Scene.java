/* Stand-in for the host's anchor live-room stage. */
package com.yy.mobile.pluginstartlive.template;

public enum Scene {
    LiveEnd
}

/* Stand-in for the host's current live of the anchor: its activity (live) id. */
package com.yy.mobile.pluginstartlive.startlivecore;

public class AnchorInfo {
    public String actid = "";

    public AnchorInfo() {
    }

    public AnchorInfo(String actid) {
        this.actid = actid;
    }
}

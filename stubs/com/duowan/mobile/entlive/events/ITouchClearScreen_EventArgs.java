/* Stand-in for the host's event: the viewer swiped the live room to a clear (or back to the full) screen. */
package com.duowan.mobile.entlive.events;

public class ITouchClearScreen_EventArgs {
    private final boolean cleanSceen;

    public ITouchClearScreen_EventArgs(boolean cleanSceen) {
        this.cleanSceen = cleanSceen;
    }

    public boolean getCleanSceen() {
        return cleanSceen;
    }
}

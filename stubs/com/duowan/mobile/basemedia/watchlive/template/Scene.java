/* Stand-in for the host's live-room scene: which component set the room's root shows. */
package com.duowan.mobile.basemedia.watchlive.template;

public enum Scene {
    ENTERTAINMENT
}

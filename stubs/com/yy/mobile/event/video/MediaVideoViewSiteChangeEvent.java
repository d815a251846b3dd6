/* Stand-in for the host's event: the video view moved or changed size. */
package com.yy.mobile.event.video;

public class MediaVideoViewSiteChangeEvent {
}

/* Stand-in for the host's event: the first video frame was drawn. */
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

public class FirstFrameRenderNotifyEvent {
}

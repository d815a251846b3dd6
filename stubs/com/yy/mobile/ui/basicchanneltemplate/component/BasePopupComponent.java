/* Stand-in for the host's base popup component: the popup component the live-room pages extend. */
package com.yy.mobile.ui.basicchanneltemplate.component;

public class BasePopupComponent extends PopupComponent {
}

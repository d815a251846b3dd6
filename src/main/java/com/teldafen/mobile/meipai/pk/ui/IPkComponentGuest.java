package com.teldafen.mobile.meipai.pk.ui;

/**
 * 观众端pk视图
 */

public interface IPkComponentGuest extends IPkComponentView {
}

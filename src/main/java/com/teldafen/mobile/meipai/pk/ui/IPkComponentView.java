/*
 * Callbacks a PK presenter uses to refresh bars, state, tips, closing and background.
 */
package com.teldafen.mobile.meipai.pk.ui;

import android.view.View;

/**
 * pk视图
 */

public interface IPkComponentView {

    void updatePkBar();

    void updateOnStateChanged(int oldState,int newState);

    void closePk();

    void showTips(String tips);

    void setPkVideoBg(View view);
}

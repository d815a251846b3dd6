package com.teldafen.mobile.meipai.pk.ui;

import com.yy.mobile.pluginstartlive.SceneBehave;

/**
 * 主播端pk视图
 */

public interface IPkComponentHost extends IPkComponentView {
    /**
     * pk开始或结束时，改变当前sceneType
     */
    void changeAnchorLiveSceneBehave(SceneBehave sceneBehave);
}

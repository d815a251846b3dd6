/*
 * Declares the calls a core service offers for channel activity entries: asking whether an
 * activity shows for given channel and mic ids, forwarding web-page JSON through the server,
 * reading or clearing cached activity data by tag, and attaching a web view controller.
 */
package com.teldafen.mobile.meipai.webact.core;

import android.graphics.Point;

import com.yy.mobile.ui.webview.IWebViewController;
import com.yymobile.core.IBaseCore;
import com.yymobile.core.channel.revenue.MobileActData;

import java.util.Map;

/**
 * 美拍页面入口管理
 */

public interface IMPChannelRevenueCore extends IBaseCore {

    /**
     * 请求频道活动是否显示
     */
    void reqMPIsChannelRevenueActShow(long topCid, long subCid, long topMicId);

    /**
     * 活动网页请求经由服务器转发
     */
    void reqMPRevenueActWebToServer(String jsonStr, String tag, String tagId);

    /**
     * 清除缓存的活动数据
     */
    void cleadMPActInfo();

    /**
     * 返回活动数据
     */
    Map<String, MobileActData> getMPCacheActData();

    /**
     * 依据位置标签返回对应的json数据
     */
    String getMPCacheActJsonByTag(String tag);

    /**
     * 提供给活动请求用户标记后服务器返回的信息
     */
    MobileActData getMPCompetitionAct();

    void clearMPCompet();

    void clearMPTeamCompet();

    void setMPWebviewController(IWebViewController w);

    void removeMPWebviewController();

    /**
     * Takes an activity name and returns a Point, so callers get x and y coordinates for that
     * activity's web view.
     */
    Point getMPWebViewCenterLeftPosition(String actName);

    Map<String, String> getMPMedalInfo();
}

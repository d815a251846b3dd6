/*
 * Stand-in for the host's gift middleware: when a room joins its channel, it downloads the MP
 * module's gift config for the channel (a JSON list of gift configs, in panel order) from the
 * host's config URL into a file and hands it to the MP side (Middleware2MPGiftMgr) as
 * GiftConfigParams.
 */
package com.yymobile.core.gift.config;

import com.teldafen.mobile.meipai.gift.core.config.GiftConfigParams;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.teldafen.mobile.meipai.gift.core.config.QueryConfigParams;
import com.teldafen.mobile.meipai.gift.core.config.bean.GiftConfigBean;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.log.MLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GiftMiddleware {

    private static final String TAG = "GiftMiddleware";

    /** The host's gift config URL (the meipai.http.base setting may point it at another host). */
    static final String CONFIG_URL = "http://giftconfig.example/mobile/gift/config";

    /** The MP module's id in the gift middleware (the code names none; chosen here). */
    static final int MP_MODULE_ID = 1;

    private GiftMiddleware() {
    }

    /** Fetches the MP module's gift config of the joined channel and hands it to the MP side. */
    public static void onJoinChannel(long topSid, long subSid) {
        QueryConfigParams query = new QueryConfigParams(MP_MODULE_ID, topSid, subSid);
        String url = CONFIG_URL + "?moduleId=" + query.getModuleId() + "&topSid=" + query.getTopSid()
                + "&subSid=" + query.getSubSid();
        File file = new File(BasicConfig.getInstance().getRootDir(), "giftconfig" + File.separator + query.getModuleId() + ".json");
        RequestManager.instance().submitDownloadRequest(url, file.getPath(),
                path -> handOn(url, query.getModuleId(), path),
                error -> MLog.error(TAG, "gift config failed: %s", error), null, false, false);
    }

    private static void handOn(String url, int moduleId, String filePath) {
        Map<Integer, GiftConfigBean> all = new LinkedHashMap<>();
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                GiftConfigBean bean = new GiftConfigBean();
                bean.giftid = item.getInt("giftid");
                bean.name = item.optString("name");
                bean.price = item.optInt("price");
                bean.attribute = item.optJSONObject("attribute");
                all.put(bean.giftid, bean);
            }
        } catch (IOException | JSONException e) {
            MLog.error(TAG, "gift config unreadable: " + filePath, e);
            return;
        }
        GiftConfigParams params = new GiftConfigParams(url, moduleId, filePath, false);
        params.setMAllGiftConfig(all);
        Middleware2MPGiftMgr.Companion.getInstances().updateGiftConfig(params);
    }
}

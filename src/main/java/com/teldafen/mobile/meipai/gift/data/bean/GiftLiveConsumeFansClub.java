/*
 * Holds the fan-club part of a medals entry: intimacy level, club name, label text and expiry
 * time, each read from the JSON key named in its SerializedName annotation.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.google.gson.annotations.SerializedName;
import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 礼物流水信息中medals的粉丝团内容
 *
 */
public class GiftLiveConsumeFansClub extends BaseBean {
    /**
     * 亲密度等级
     */
    @SerializedName("intimacy_level")
    private int intimacy_level;

    /**
     * 粉丝团名称
     */
    @SerializedName("club_name")
    private String club_name;

    /**
     * 标签文字
     */
    @SerializedName("label")
    private String label;

    /**
     * 失效时间
     */
    @SerializedName("expired_at")
    private long expired_at;

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    /**
     * Returns the raw expiry value as stored; it is 0 when the key was absent or the object was
     * built without setting it.
     */
    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    /**
     * The level is a primitive int, so a missing value reads as 0 rather than null.
     */
    public int getIntimacy_level() {
        return intimacy_level;
    }

    public void setIntimacy_level(int intimacy_level) {
        this.intimacy_level = intimacy_level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

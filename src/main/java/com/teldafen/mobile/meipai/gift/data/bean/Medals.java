/*
 * Groups the medal data of one gift-flow record: a guard value, novice and potential strings, and
 * a nested fan-club object.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 礼物流水信息中的medals的内容
 *
 */
public class Medals extends BaseBean {
    /**
     * A primitive, so a missing guard reads as 0, while the string and fan-club fields stay null.
     */
    private int guard;
    private String novice;
    private String potential;
    private GiftLiveConsumeFansClub fans_club;

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }

    public String getNovice() {
        return novice;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }

    public String getPotential() {
        return potential;
    }

    public void setPotential(String potential) {
        this.potential = potential;
    }

    /**
     * Null when no fan-club data was set, so check it before reading its fields.
     */
    public GiftLiveConsumeFansClub getFans_club() {
        return fans_club;
    }

    public void setFans_club(GiftLiveConsumeFansClub fans_club) {
        this.fans_club = fans_club;
    }
}

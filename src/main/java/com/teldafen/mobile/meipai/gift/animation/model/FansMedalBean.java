package com.teldafen.mobile.meipai.gift.animation.model;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * Fans-club medal of a user. The id names the medal icon; null or 0 means no medal.
 */
public class FansMedalBean extends BaseBean {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

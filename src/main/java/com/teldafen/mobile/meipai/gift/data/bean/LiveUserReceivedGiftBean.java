/*
 * Holds one row of a received-gift ranking: an id, a caption, bean and intimity totals, a user id
 * and a highlight code, plus the nested user object and a separate media user id.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.teldafen.mobile.meipai.gift.animation.model.ReceiveUserBean;
import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 主播排行榜
 *
 */
public class LiveUserReceivedGiftBean extends BaseBean {
    /**
     * All numeric fields are boxed, so each stays null until it is set and must be checked before
     * unboxing.
     */
    private Long id;
    private String caption;
    private Long bean;
    private Long intimity;
    private Long uid;
    private Integer highlight;
    private ReceiveUserBean user;
    private Long mediaUserId;

    public Long getMediaUserId() {
        return mediaUserId;
    }

    public void setMediaUserId(Long mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Long getBean() {
        return bean;
    }

    public void setBean(Long bean) {
        this.bean = bean;
    }

    public Long getIntimity() {
        return intimity;
    }

    public void setIntimity(Long intimity) {
        this.intimity = intimity;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getHighlight() {
        return highlight;
    }

    public void setHighlight(Integer highlight) {
        this.highlight = highlight;
    }

    /**
     * Returns the stored user object itself, not a copy, so changes made through it show in this
     * bean.
     */
    public ReceiveUserBean getUser() {
        return user;
    }

    public void setUser(ReceiveUserBean user) {
        this.user = user;
    }

}

package com.teldafen.mobile.meipai.gift.animation.model;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * User summary inside a gift ranking entry. verified is boxed and may be null.
 */
public class ReceiveUserBean extends BaseBean {

    private Boolean verified;

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}

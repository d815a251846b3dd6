/*
 * Event posted on RxBus when the PK template flag flips; true means switched on.
 */
package com.teldafen.mobile.meipai.pk.event;

public class ChangeToMeiPaiPkTemplateArgs {

    private boolean isOpenPk;

    public ChangeToMeiPaiPkTemplateArgs(boolean isOpenPk) {
        this.isOpenPk = isOpenPk;
    }

    public boolean isOpenPk() {
        return isOpenPk;
    }

}

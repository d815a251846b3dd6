package com.teldafen.mobile.meipai.gift.core.event;

/**
 * Asks for the gift panel to open (true) with the assigned gift preselected.
 */
public class OpentGiftComponent {

    private final boolean open;

    public OpentGiftComponent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}

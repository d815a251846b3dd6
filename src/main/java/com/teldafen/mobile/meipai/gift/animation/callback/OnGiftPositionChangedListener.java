/*
 * Callback that receives a gift target, an optional second target, and the x and y offsets of a
 * position change.
 */
package com.teldafen.mobile.meipai.gift.animation.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;

public interface OnGiftPositionChangedListener {
    public void onChanged(@NonNull GiftTarget giftTarget, @Nullable GiftTarget newTarget, float offsetX, float offsetY);
}

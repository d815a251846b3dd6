/* Stand-in for the host's share core (the plug-in implements it). */
package com.yymobile.core.share;

import android.content.Context;
import android.content.Intent;

import com.yymobile.core.IBaseCore;

public interface IShareCore extends IBaseCore {
    void showShareDialog(Context context, String title, String content, String shareUrl, String imageUrl);

    void onShareResultCall(int requestCode, int resultCode, Intent data);
}

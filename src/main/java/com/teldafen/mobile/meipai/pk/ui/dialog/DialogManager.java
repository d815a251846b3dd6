/*
 * Shows and hides popup components in a FragmentActivity's support fragment manager through one
 * shared instance. Every popup shown here gets the same fixed tag. dismissAllPopupComponents finds
 * popups by a prefix match on that tag, so it hides only popups whose tag starts with it. Null
 * activities are ignored, and failures are logged instead of thrown.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;

import java.util.List;

public class DialogManager {
    private static final String TAG = "DialogManager";
    /**
     * Tag that showPopupComponent gives to each popup; dismissAllPopupComponents matches it as a
     * prefix.
     */
    private static final String POPUP_COMPONENT_TAG = "MeipaiPK-Popup-Component";

    private static  DialogManager instence = new DialogManager();

    public static DialogManager getInstence() {
        return instence;
    }

    /**
     * 显示弹出式组件 Component
     * @param popupComponent
     */
    public void showPopupComponent(PopupComponent popupComponent, FragmentActivity context) {
        if (context != null) {
            try {
                popupComponent.show(context.getSupportFragmentManager(), POPUP_COMPONENT_TAG);
            } catch (Throwable throwable) {
                MLog.error(TAG, "showPopupComponent error!", throwable);
            }
        }

    }



    public void dismissAllPopupComponents(FragmentActivity context) {
        if (context != null) {
            // Walks every fragment currently added. A PopupComponent whose tag is null or lacks
            // the prefix stays up, for example one shown under its toString() tag.
            List<Fragment> fragments = context.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof PopupComponent) {
                    if (fragment.getTag() != null) {
                        if (fragment.getTag().startsWith(POPUP_COMPONENT_TAG)) {
                            try {
                                ((PopupComponent) fragment).hide();
                            } catch (Throwable throwable) {
                                MLog.error(TAG, "dismissAllPopupComponents error!", throwable);
                            }
                        }
                    }
                }
            }
        }
    }
}

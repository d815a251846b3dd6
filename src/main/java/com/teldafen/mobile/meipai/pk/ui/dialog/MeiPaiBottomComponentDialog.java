/*
 * Base for bottom-anchored PK popups: subclasses supply only a layout id, and this class builds a
 * transparent, dimmed, untitled bottom window, inflates the layout and guards showing. A volatile
 * flag stays true until a show actually reaches the fragment manager and is reset on dismiss,
 * which keeps one instance from being shown twice. Through its generated event binder it also
 * reacts to PK status events, re-reads the status from the core and hides itself for certain
 * status types.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore;
import com.teldafen.mobile.meipai.pk.event.PkStatusEvent;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import io.reactivex.disposables.CompositeDisposable;

public abstract class MeiPaiBottomComponentDialog extends PopupComponent {
    public static final String TAG = "MeiPaiBottomComponentDialog";
    /**
     * Starts true so the first show is allowed; it is set false only after super.show runs, and
     * set true again in onDismiss.
     */
    private volatile boolean isDialogDismissed = true;
    public CompositeDisposable mCompositeDisposable;
    private View rootView;

    protected IMeiPaiPkCore core = CoreFactory.getCore(IMeiPaiPkCore.class);

    public abstract @LayoutRes
    int getLayoutId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Requested here because window features must be requested before the fragment sets the
        // dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Wrap-content size; subclasses can replace it after calling super, as the invite dialog
        // does.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is dimmed to half strength behind the dialog; the edited attributes are
        // copied back with setAttributes.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 16974065);
        // Created on each fragment creation and cleared in onDestroy.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        MLog.debug(TAG, "onDismiss()");
        isDialogDismissed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Ignores the call while this instance is already shown or being shown.
        if (!isDialogDismissed) {
            return;
        }
        if (fragmentManager == null) {
            MLog.debug(TAG, "fragmentManager is null");
            return;
        }
        // A commit after the state is saved or the manager is destroyed would throw, so the show
        // is skipped and the flag stays true, letting a later call retry.
        if (!fragmentManager.isStateSaved() && !fragmentManager.isDestroyed()) {
            super.show(fragmentManager, tag);
            isDialogDismissed = false;
        }
        MLog.debug(TAG, "isDialogDismissed:" + isDialogDismissed);
    }

    @BusEvent
    public void onPkStatusEvent(PkStatusEvent event) {
        // The event payload is not used; the latest status is read back from the core and passed
        // to the overridable overload.
        PkStatusInfo info = core.getPkStatusInfo();
        onPkStatusEvent(info);
    }

    protected void onPkStatusEvent(PkStatusInfo info) {
        // Status types 4 and 5 close the dialog; subclasses can override this overload to react
        // differently.
        if (info.type == 4 || info.type == 5) {
            hide();
        }
    }

    public boolean isShowing() {
        // Also true in the gap between show and the dialog actually appearing, because the flag
        // flips right after the commit.
        return getDialog() != null && getDialog().isShowing() || !isDialogDismissed;
    }

    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            show((FragmentActivity) context);
        }
    }

    public void show(FragmentActivity activity) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            // The tag is this instance's toString(), so DialogManager's prefix-based dismissal
            // does not match dialogs shown this way.
            show(fm, this.toString());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            // Allowing state loss lets hide run after onSaveInstanceState, for example from timers
            // or bus events.
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    protected void showTips(String tips) {
        if (!FP.empty(tips)) {
            Toast.makeText(BasicConfig.getInstance().getAppContext(), tips, 0).show();
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once, lazily, and reused across bind and unbind cycles.
        if (mMeiPaiBottomComponentDialogSniperEventBinder == null) {
            mMeiPaiBottomComponentDialogSniperEventBinder = new MeiPaiBottomComponentDialog$$EventBinder();
        }
        mMeiPaiBottomComponentDialogSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMeiPaiBottomComponentDialogSniperEventBinder != null) {
            mMeiPaiBottomComponentDialogSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mMeiPaiBottomComponentDialogSniperEventBinder;
}

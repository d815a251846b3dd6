/*
 * Queues guard events and plays them one at a time in a single reused GuardLoveAnimationLayout
 * child. Each received MPEggInfo is appended and startQueueAnimation is tried. The head of the
 * queue stays in the list while it plays, and it is removed only when its animation ends, which
 * starts the next one. Attach and detach bind and unbind the event binder, and clearAnimationList
 * drops both the queue and the child view.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("MissingBraces")
public class GuardAnimationLayout extends FrameLayout {

    private GuardLoveAnimationLayout animationLayout;
    /**
     * Each entry stays queued until its animation finishes or it is skipped. The entry at index 0
     * is the one being played or tried next.
     */
    private CopyOnWriteArrayList<MPEggInfo> guardAnimationList = new CopyOnWriteArrayList<>();
    /**
     * While this is true, new events are only queued. It is cleared by the end listener and by
     * clearAnimationList.
     */
    private boolean isAnimating = false;

    public GuardAnimationLayout(@NonNull Context context) {
        super(context);
    }

    public GuardAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuardAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After the child is removed and set to null, a start that was already posted sees a different
     * animationLayout and does nothing. isAnimating is reset only if a child existed.
     */
    public void clearAnimationList() {
        guardAnimationList.clear();
        if (animationLayout != null) {
            removeView(animationLayout);
            animationLayout = null;
            isAnimating = false;
        }
    }

    private synchronized void startQueueAnimation() {
        // Without a handler the view is not attached. The entry then waits in the queue until the
        // next event tries again.
        if (isAnimating || guardAnimationList.isEmpty() || getHandler() == null) {
            return;
        }
        final MPEggInfo guardAnimationMessageBean = guardAnimationList.get(0);
        // An entry whose anchor nick or nick is an empty string is dropped, and the method
        // recurses to the next entry. A null nick is not equal to "", so it is not dropped.
        if ("".equals(guardAnimationMessageBean.getAnchorNick())
                || "".equals(guardAnimationMessageBean.getNick())) {
            guardAnimationList.remove(guardAnimationMessageBean);
            startQueueAnimation();
            return;
        }
        // This is set before the post, so events that arrive in the meantime cannot start a second
        // animation.
        isAnimating = true;
        if (animationLayout == null) {
            animationLayout = new GuardLoveAnimationLayout(getContext());
            addView(animationLayout);
        }
        animationLayout.setGuardUserInfo(
                new GuardUserInfo(
                        guardAnimationMessageBean.getAnchorNick(),
                        guardAnimationMessageBean.getNick(),
                        guardAnimationMessageBean.getAnchorPicUrl(),
                        guardAnimationMessageBean.getPicUrl()));
        // The child is captured so the posted run can tell whether clearAnimationList replaced or
        // removed it.
        final GuardLoveAnimationLayout layout = animationLayout;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // If the child was cleared or recreated after this post, this stale start is
                // abandoned.
                if (layout != animationLayout) {
                    return;
                }
                layout.startLovingAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The entry is removed by identity and not by index, because
                        // clearAnimationList may already have emptied the list.
                        isAnimating = false;
                        guardAnimationList.remove(guardAnimationMessageBean);
                        startQueueAnimation();
                    }
                });
            }
        });
    }

    @BusEvent(mainThread = true)
    public void onGuardAnimationDialog(MPEggInfo messageBean) {
        if (getContext() == null) {
            return;
        }
        guardAnimationList.add(messageBean);
        startQueueAnimation();
    }

    private EventBinder mGuardAnimationLayoutSniperEventBinder;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One binder is created per view and reused on every attach, which relies on its
        // compareAndSet guard.
        if (mGuardAnimationLayoutSniperEventBinder == null) {
            mGuardAnimationLayoutSniperEventBinder = new GuardAnimationLayout$$EventBinder();
        }
        mGuardAnimationLayoutSniperEventBinder.bindEvent(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mGuardAnimationLayoutSniperEventBinder != null) {
            mGuardAnimationLayoutSniperEventBinder.unBindEvent();
        }
    }
}

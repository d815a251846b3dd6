/*
 * Audience-side PK component. It pairs the base component with a guest presenter and registers
 * five view delegates laid out against the default video top margin. It also routes the PK
 * background view to the audience live-view module. Its lifecycle overrides only pass through to
 * the base class.
 */
package com.teldafen.mobile.meipai.pk.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.basemedia.watchlive.AudienceLiveViewModule;
import com.teldafen.mobile.meipai.pk.presenter.MeiPaiPkBasePresenter;
import com.teldafen.mobile.meipai.pk.presenter.MeiPaiPkGuestPresenter;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.CountDownViewUpdateDelegate;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.EndingAnimationUpdateDelegate;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKBarViewUpdateDelegate;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKCountDownOverTimerDelegate;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKVersusViewUpdateDelegate;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.ViewUpdateDelegateMgr;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants;
import com.yy.mobile.util.ScreenUtil;

public class MeiPaiPkGuestComponent extends MeiPaiPkBaseComponent implements IPkComponentGuest {

    @Override
    protected MeiPaiPkBasePresenter createPresenter(@NonNull IPkComponentView viewManager) {
        return new MeiPaiPkGuestPresenter(viewManager);
    }

    @Override
    protected void addViewUpdateDelegate(@NonNull View rootView) {
        // Converted from dp to pixels once and shared by all five delegates, so they align to the
        // same video top.
        int videoMargintop = ScreenUtil.getInstance().dip2px(VideoLayoutConstants.DEFAULT_VIDEO_TOP);
        // Emptying the registry first keeps a recreated view from stacking a second set of
        // delegates on the shared singleton.
        ViewUpdateDelegateMgr.INSTANCE.clear();
        ViewUpdateDelegateMgr.INSTANCE.add(new PKBarViewUpdateDelegate(rootView, getActivity(), videoMargintop));
        ViewUpdateDelegateMgr.INSTANCE.add(new CountDownViewUpdateDelegate(rootView, getActivity(),videoMargintop));
        ViewUpdateDelegateMgr.INSTANCE.add(new EndingAnimationUpdateDelegate(rootView, getActivity(),videoMargintop));
        ViewUpdateDelegateMgr.INSTANCE.add(new PKCountDownOverTimerDelegate(rootView, getActivity(),videoMargintop));
        ViewUpdateDelegateMgr.INSTANCE
                .add(new PKVersusViewUpdateDelegate(rootView, getActivity(), videoMargintop));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPkVideoBg(View view) {
        // Does nothing when the module or its background holder is absent. In that case a
        // background passed by the presenter, or the null it passes on close, is ignored.
        if(AudienceLiveViewModule.get(getActivity())!=null&&AudienceLiveViewModule.get(getActivity()).getBackgroundView()!=null){
            AudienceLiveViewModule.get(getActivity()).getBackgroundView().setValue(view);
        }
    }

}

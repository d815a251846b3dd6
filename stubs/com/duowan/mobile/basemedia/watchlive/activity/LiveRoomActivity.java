/*
 * Stand-in for the host's live-room activity and its template (not the host itself): on first use it
 * does the host's process start (app context, ARouter with the host's "/Web/View" web-page route and its degrade service, activity tracker,
 * an RxJava error handler that logs errors no subscriber takes, the MP side's YY-to-MP actions:
 * the plug-in's test implementations) and calls the plug-in's start once; it adds the plug-in's component list for the role given by the "isAudience" extra,
 * each in a container of its own, lays the host's gift layer (LiveRoomGiftLayer) over them, hooks the room into the plug-in, delivers channel events through
 * the host's channel core, and applies a scene the plug-in asks for.
 * Host services it registers: the navigation API (process start), the MP app's share, follow and phone-binding stand-ins
 * (with the MP side's actions), and each room's anchor live core (the anchor's live, its live id the "liveId" extra; none for the audience).
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$host;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.utils.Consts;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.teldafen.mobile.meipai.MeipaiPlugin;
import com.teldafen.mobile.meipai.api.YY2MPAppSafeModelAction;
import com.teldafen.mobile.meipai.api.YY2MPBindingPhoneAction;
import com.teldafen.mobile.meipai.api.YY2MPFollowAction;
import com.teldafen.mobile.meipai.api.YY2MPInfoAction;
import com.teldafen.mobile.meipai.api.YY2MPLoginAction;
import com.teldafen.mobile.meipai.api.YY2MPShareAction;
import com.teldafen.mobile.meipai.api.YY2MPStartLivePermissionAction;
import com.teldafen.mobile.meipai.mpapi.impl.TestYY2MPAppSafeModelActionImpl;
import com.teldafen.mobile.meipai.mpapi.impl.TestYY2MPInfoActionImpl;
import com.teldafen.mobile.meipai.mpapi.impl.TestYY2MPLoginActionImpl;
import com.teldafen.mobile.meipai.mpapi.impl.TestYY2MPStartLivePermissionActionImpl;
import com.teldafen.mobile.mpapp.MpBindingPhoneAction;
import com.teldafen.mobile.mpapp.MpFollowAction;
import com.teldafen.mobile.mpapp.MpShareAction;
import com.yy.mobile.pluginstartlive.startlivecore.AnchorInfo;
import com.yy.mobile.pluginstartlive.startlivecore.AnchorLiveCoreImpl;
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore;
import com.yy.mobile.replugin.ApiBridge;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.GlideSetup;
import com.yy.mobile.router.HostDegradeService;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.basicchanneltemplate.BasicChannelTemplate;
import com.yy.mobile.ui.webview.WebViewActivity;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApiImpl;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.ChannelLinkCoreImpl;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.gift.config.GiftMiddleware;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LiveRoomActivity extends FragmentActivity implements IViewingRoom<IChannelBaseParam> {
    public static final String EXTRA_AUDIENCE = "isAudience";
    public static final String EXTRA_LIVE_ID = "liveId";

    private static boolean hostStarted;

    private FrameLayout root;
    private BasicChannelTemplate template;
    private LiveRoomGiftLayer giftLayer;
    /** The audience room's video view, under the components. */
    private LiveRoomVideoView videoView;
    private final List<String> tags = new ArrayList<>();

    /** The host's process start (the app context is set for each application), then the plug-in's, once. */
    public static synchronized void startHost(Application app) {
        BasicConfig.getInstance().setAppContext(app);
        GlobalActivityManager.INSTANCE.init(app);
        if (hostStarted) {
            return;
        }
        hostStarted = true;
        seedRouteIndex(app);
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/Web/View",
                RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/Web/View", "Web", -1, Integer.MIN_VALUE)));
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(HostDegradeService.PATH, HostDegradeService.ROUTE));
        RxJavaPlugins.setErrorHandler(e -> MLog.error("LiveRoomActivity", "RxJava error no subscriber took: " + e, e));
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, new NavigationUtilApiImpl());
        GlideSetup.register(app);
        registerMpSide();
        MeipaiPlugin.init(app);
    }

    /**
     * ARouter finds its route index (its own interceptor and autowired services, the host's degrade service) by scanning the app's dex files,
     * which this runtime has none of; the index goes into the cache that ARouter reads for an installed version.
     */
    private static void seedRouteIndex(Application app) {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        app.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putString(Consts.LAST_VERSION_NAME, info.versionName)
                .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                        ARouter$$Root$$arouterapi.class.getName(), ARouter$$Providers$$arouterapi.class.getName(),
                        ARouter$$Providers$$host.class.getName())))
                .commit();
    }

    /**
     * No MP app runs beside this stand-in, so the MP side's YY-to-MP actions are the plug-in's own
     * test implementations and the MP app's stand-ins, unless an MP-side implementation was handed in already.
     */
    private static void registerMpSide() {
        if (ApiBridge.getApi(YY2MPAppSafeModelAction.class) == null) {
            ApiBridge.register(YY2MPAppSafeModelAction.class, TestYY2MPAppSafeModelActionImpl::new);
        }
        if (ApiBridge.getApi(YY2MPInfoAction.class) == null) {
            ApiBridge.register(YY2MPInfoAction.class, TestYY2MPInfoActionImpl::new);
        }
        if (ApiBridge.getApi(YY2MPLoginAction.class) == null) {
            ApiBridge.register(YY2MPLoginAction.class, TestYY2MPLoginActionImpl::new);
        }
        if (ApiBridge.getApi(YY2MPStartLivePermissionAction.class) == null) {
            ApiBridge.register(YY2MPStartLivePermissionAction.class, TestYY2MPStartLivePermissionActionImpl::new);
        }
        if (ApiBridge.getApi(YY2MPShareAction.class) == null) {
            ApiBridge.register(YY2MPShareAction.class, MpShareAction::new);
        }
        if (ApiBridge.getApi(YY2MPFollowAction.class) == null) {
            ApiBridge.register(YY2MPFollowAction.class, MpFollowAction::new);
        }
        if (ApiBridge.getApi(YY2MPBindingPhoneAction.class) == null) {
            ApiBridge.register(YY2MPBindingPhoneAction.class, MpBindingPhoneAction::new);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startHost(getApplication());
        GlobalActivityManager.INSTANCE.setCurrentActivity(this);
        root = new FrameLayout(this);
        setContentView(root);
        template = new BasicChannelTemplate(this);
        boolean audience = getIntent().getBooleanExtra(EXTRA_AUDIENCE, true);
        CoreFactory.registerCore(IAnchorLiveCore.class, new AnchorLiveCoreImpl(audience ? null : new AnchorInfo(getIntent().getStringExtra(EXTRA_LIVE_ID))));
        videoView = audience ? new LiveRoomVideoView(this, root) : null;
        addComponents(audience ? MeipaiPlugin.audienceComponents() : MeipaiPlugin.anchorComponents());
        giftLayer = new LiveRoomGiftLayer(this, root, !audience);
        MeipaiPlugin.onLiveRoomCreated(this);
    }

    private void addComponents(List<Fragment> components) {
        for (Fragment component : components) {
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            String tag = component.getClass().getSimpleName();
            tags.add(tag);
            template.addComponent(container.getId(), component, tag);
        }
    }

    /** Joins the channel as the host does: the channel core's state, then its join events. */
    public void joinChannel(long topSid, long subSid, long anchorUid) {
        ChannelInfo info = new ChannelInfo(topSid, subSid);
        info.sitOwner = anchorUid;
        ((ChannelLinkCoreImpl) ICoreManagerBase.getChannelLinkCore()).joinChannel(info);
        GiftMiddleware.onJoinChannel(topSid, subSid);
    }

    public void leaveChannel() {
        ICoreManagerBase.getChannelLinkCore().leaveChannel();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /** Replaces the room's components by the plug-in's component for the scene tag. */
    @Override
    public void applySceneToRoot(Scene scene, String tag) {
        Fragment component = MeipaiPlugin.sceneComponent(tag);
        if (component == null) {
            return;
        }
        for (String t : tags) {
            template.removeComponent(t);
        }
        tags.clear();
        root.removeAllViews();
        addComponents(java.util.Collections.singletonList(component));
    }

    @Override
    public void onBackPressed() {
        if (!template.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public LiveRoomGiftLayer getGiftLayer() {
        return giftLayer;
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }
        if (giftLayer != null) {
            giftLayer.release();
        }
        MeipaiPlugin.onLiveRoomDestroyed();
        super.onDestroy();
    }
}

/*
 * A bottom dialog, 360 dp high, for finding a PK opponent across two ViewPager tabs. Page 0 is the
 * recommend list and page 1 is the friend list. An underline image slides between the two tab
 * titles when the page changes, and currIndex records the page now shown. While either tab's
 * adapter has isActionStateStart set, the back key, taps above the dialog, the back button and the
 * search button are all blocked with a toast. onPkStatusEvent clears both flags when a PK result
 * of 2 or 3 arrives, and updates the matching row in the visible tab. onCreateView must run
 * initViews before initListener, because every listener reads the two fragments that initViews
 * creates.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.MeiPaiPKInviteOrientRecyclerAdapter;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.MeiPaiPKInviteOrientedAdapter;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model.MeiPaiPKInviteOrientRecyclerAdapterInfo;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;

import java.util.ArrayList;

/**
 * 去排排页面查找排排对手
 */
public class MeiPaiPKInviteOriented extends MeiPaiBottomComponentDialog implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MeiPaiPKInviteOriented";
    private ViewPager orientedViewPager;
    private ImageView lineView;
    private TextView recommendTextView;
    private TextView friendTextView;

    // 界面列表
    private MeiPaiPKInviteRecommendFragment recommendFragment;
    private MeiPaiPKInviteFriendFragment friendFragment;
    private ArrayList<Fragment> listViews;


    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite_oriented;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is full width with a fixed height of 360 dp, which is about 1080 px on a 3x
        // density screen.
        Dialog d = super.onCreateDialog(savedInstanceState);
        Window window = d.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 360));
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId(). The listeners are attached after the views and
        // fragments exist.
        View view = super.onCreateView(inflater,container,savedInstanceState);

        initViews(view);
        initListener(view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each tab's adapter gets onDestory when the dialog's view goes away. The fragments' own
        // onDestroyView only clears their pending requests.
        recommendFragment.recyclerAdapter.onDestory();
        friendFragment.recyclerAdapter.onDestory();
    }

    private void initListener(final View view) {
        /** 抓按键 **/
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (recommendFragment.recyclerAdapter.isActionStateStart || friendFragment.recyclerAdapter.isActionStateStart) {
                        //PK发起状态中
                        Toast.makeText(getContext(),"正在发起PK中，请稍候",0).show();
                        return true;
                    }

                }
                return false;
            }
        });

        /** 点击弹窗上方空白处时触发 **/
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN && event.getY() < 1) {
                    if (recommendFragment.recyclerAdapter.isActionStateStart || friendFragment.recyclerAdapter.isActionStateStart) {
                        //PK发起状态中
                        Toast.makeText(getContext(),"正在发起PK中，请稍候",0).show();
                        return true;
                    }
                }
                return false;
            }
        });

        // Tapping a title only changes the page; the underline itself moves in onPageSelected.
        recommendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientedViewPager.setCurrentItem(0);
            }
        });
        friendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientedViewPager.setCurrentItem(1);
            }
        });


        //返回按钮
        view.findViewById(R.id.meipai_pk_invate_oriented_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns to the invite menu with the same dismiss-then-show
                // order, but only when neither tab has an invite in progress.
                if (!recommendFragment.recyclerAdapter.isActionStateStart && !friendFragment.recyclerAdapter.isActionStateStart){
                    DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                    DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteDialogFragment(),getActivity());
                }else {
                    //PK发起状态中
                    Toast.makeText(getContext(),"正在发起PK中，请稍候",0).show();
                }

            }
        });

        //搜索按钮
        view.findViewById(R.id.meipai_pk_invate_oriented_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearchButton();
            }
        });
    }

    /**
     * This is the page the underline currently sits under. onPageSelected compares it before
     * overwriting it, and onPkStatusEvent uses it to choose which tab's row to update.
     */
    private int currIndex = 0;
    /**
     * These are the x positions of the two tab titles, read again on every page change. Their
     * difference is how far the underline slides.
     */
    private float recommendCenter = 0,friendCenter = 0;

    private void initViews(View view) {
        //Views
        orientedViewPager = (ViewPager) view.findViewById(R.id.meipai_pk_invate_oriented_viewPager);
        recommendTextView = (TextView) view.findViewById(R.id.meipai_pk_invate_oriented_recommend_textView);
        friendTextView = (TextView) view.findViewById(R.id.meipai_pk_invate_oriented_friend_textView);
        lineView = (ImageView) view.findViewById(R.id.meipai_pk_invate_oriented_line_view);





        //数据初始化
        recommendFragment = new MeiPaiPKInviteRecommendFragment();
        friendFragment = new MeiPaiPKInviteFriendFragment();

        listViews = new ArrayList<>();
        //Fragment
        LayoutInflater lf = getLayoutInflater();
        listViews.add(recommendFragment);
        listViews.add(friendFragment);

        // The page order follows listViews: 0 is the recommend tab and 1 is the friend tab. The
        // title clicks, currIndex and onPageSelected all use these same indices.
        MeiPaiPKInviteOrientedAdapter meiPaiPKInviteOrientedAdapter = new MeiPaiPKInviteOrientedAdapter(getChildFragmentManager(), listViews);
        orientedViewPager.setAdapter(meiPaiPKInviteOrientedAdapter);
        orientedViewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that first selection does not reach
        // onPageSelected.
        orientedViewPager.addOnPageChangeListener(this);
    }


    private void onClickSearchButton(){
        if (!recommendFragment.recyclerAdapter.isActionStateStart && !friendFragment.recyclerAdapter.isActionStateStart){
            DialogManager.getInstence().dismissAllPopupComponents(getActivity());
            DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteSearchDialog(),getActivity());
        }else {
            //PK发起状态中
            Toast.makeText(getContext(),"正在发起PK中，请稍候",0).show();
        }
    }

    /**
     * PK状态更新通知
     * @param pkStatusInfo
     */
    @Override
    protected void onPkStatusEvent(PkStatusInfo pkStatusInfo) {
        super.onPkStatusEvent(pkStatusInfo);
        // Both tabs have their invite flags cleared; only the tab currently shown has its row
        // updated. The row is found by opponent uid, and the first match wins.
        if (pkStatusInfo.type == 2){
            //PK结果
            //自动取消，失败
            if (pkStatusInfo.result == 2 || pkStatusInfo.result == 3){
                // Only a non-empty errDesc from the event is shown, and it is shown exactly as
                // received.
                if (!FP.empty(pkStatusInfo.errDesc)) {
                    Toast.makeText(getContext(), pkStatusInfo.errDesc, 0).show();
                }
                // Clearing the flags re-enables back, search and outside taps.
                recommendFragment.recyclerAdapter.isActionStateStart = false;
                friendFragment.recyclerAdapter.isActionStateStart = false;
                if (currIndex == 0){
                    ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> recommendArray = recommendFragment.recyclerAdapter.getData();
                    for (MeiPaiPKInviteOrientRecyclerAdapterInfo info : recommendArray){
                        if (info.uid == pkStatusInfo.ivOpponentUid){
                            info.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.PK_START;//PK发起中状态
                            break;
                        }
                    }
                    // onInVitedStateChange is called even when no row matched the opponent uid.
                    // Returning here keeps the friend-tab branch from running in the same event.
                    recommendFragment.recyclerAdapter.onInVitedStateChange();
                    return;
                }
                if (currIndex == 1){
                    ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> friendArray = friendFragment.recyclerAdapter.getData();
                    for (MeiPaiPKInviteOrientRecyclerAdapterInfo info : friendArray){
                        if (info.uid == pkStatusInfo.ivOpponentUid){
                            info.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.PK_START;//PK发起中状态
                            break;
                        }
                    }
                    friendFragment.recyclerAdapter.onInVitedStateChange();
                    return;
                }
            }

        }else if (pkStatusInfo.type == 4 || pkStatusInfo.type == 5) {
            Toast.makeText(getContext(),"对方同意了你的PK邀请",0).show();
        }

    }

    /**
     * ViewPager的联动监听
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The positions are read here, after layout. In initViews, before layout, getX would still
        // return 0.
        recommendCenter = recommendTextView.getX();
        friendCenter = friendTextView.getX();
        android.view.animation.TranslateAnimation animation = null;
        // The slide direction depends on the previous page, so currIndex is checked before it is
        // overwritten below.
        switch (position){
            case 0:
                //推荐排排
                if (currIndex == 1){
                    /**
                     * Android的TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
                     * 四个参数，分别表示移动开始时的x，y轴坐标和结束时的坐标
                     */
                    animation = new TranslateAnimation(friendCenter - recommendCenter ,0, 0, 0);
                }
                break;
            case 1:
                //好友排排
                if (currIndex == 0){
                    // The underline's layout position is under the recommend title, and
                    // setFillAfter keeps it drawn at its end offset. For example, with titles at x
                    // 100 and 400, going to page 1 slides it from 0 to 300 px, and going back to
                    // page 0 slides it from 300 to 0.
                    animation = new TranslateAnimation(0 ,friendCenter - recommendCenter, 0, 0);
                }
            default:
                break;
        }
        currIndex = position;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        // The underline takes 300 ms to slide between the titles.
        animation.setDuration(300);
        lineView.startAnimation(animation);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Tracks two triples of (index, position, pagerCount): the last gift selected and the last gift
 * sent. recordSelectPosition updates the selected triple on each tap, and recordSendPosition
 * copies it into the sent triple. cancelSelectPositionRecord copies the sent triple back, which
 * drops any selection made since the last send. For example, select (1,5,3), send, then select
 * (2,0,3) and cancel, and the selection is back to (1,5,3). resetAll zeroes both triples.
 */
package com.teldafen.mobile.meipai.gift.animation.model;

/**
 * 礼品选择记录器：用于在用户点击礼品时记录下位置，便于准确定位到最后一次选择的礼品
 */

public class GiftSelectRecorder {

    private static final String TAG = GiftSelectRecorder.class.getSimpleName();
    private int mLastSendIndex;//上次发送礼品的item坐标
    private int mLastSendPosition;//上次发送礼品所在的位置
    private int mLastSendPagerCount;

    private int mLastSelectIndex;//上次礼品选择的item坐标
    private int mLastSelectPosition;//上次礼品选择的位置
    private int mLastSelectPagerCount;

    /**
     * Both triples start at zero, the same state that resetAll leaves.
     */
    public GiftSelectRecorder(){
        mLastSendIndex = 0;
        mLastSendPosition = 0;
        mLastSendPagerCount = 0;
        mLastSelectIndex = 0;
        mLastSelectPosition = 0;
        mLastSelectPagerCount = 0;
    }

    /**
     * 记录当前点击礼品信息
     */
    public void recordSelectPosition(int index, int position, int pagerCount){
        mLastSelectIndex = index;
        mLastSelectPosition = position;
        mLastSelectPagerCount = pagerCount;
    }

    /**
     * 记录用户当前礼品选中项信息
     */
    public void recordSendPosition(){
        // Copies the current selection; if nothing was selected since construction or resetAll,
        // the sent triple becomes (0,0,0).
        mLastSendIndex = mLastSelectIndex;
        mLastSendPosition = mLastSelectPosition;
        mLastSendPagerCount = mLastSelectPagerCount;
    }

    /**
     * 重置上次选择记录
     */
    public void cancelSelectPositionRecord(){
        // Restores the selection from the last send; before any send this sets it to (0,0,0).
        recordSelectPosition(mLastSendIndex, mLastSendPosition, mLastSendPagerCount);
    }

    /**
     * 礼品显示框在下次显示之前，需要初始化
     */
    public void resetAll(){
        mLastSendIndex = 0;
        mLastSendPosition = 0;
        mLastSelectIndex = 0;
        mLastSelectPosition = 0;
        mLastSendPagerCount = 0;
        mLastSelectPagerCount = 0;
    }

    /**
     * 获取上次发送位置
     */
    public int getLastSendPosition(){
        return mLastSendPosition;
    }

    /**
     * Returns the index field mLastSendIndex; there is no separate page field.
     */
    public int getLastSendPageIndex(){
        return mLastSendIndex;
    }

    public int getLastSendPagerCount(){
        return mLastSendPagerCount;
    }

    public int getLastSelectIndex() {
        return mLastSelectIndex;
    }

    public int getLastSelectPosition() {
        return mLastSelectPosition;
    }

    public int getLastSelectPagerCount(){
        return mLastSelectPagerCount;
    }

    @Override
    public String toString() {
        return "GiftSelectRecorder{" +
                "mLastSendIndex=" + mLastSendIndex +
                ", mLastSendPosition=" + mLastSendPosition +
                ", mLastSendPagerCount=" + mLastSendPagerCount +
                ", mLastSelectIndex=" + mLastSelectIndex +
                ", mLastSelectPosition=" + mLastSelectPosition +
                ", mLastSelectPagerCount=" + mLastSelectPagerCount +
                '}';
    }
}

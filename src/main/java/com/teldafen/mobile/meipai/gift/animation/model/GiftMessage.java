/*
 * Carries one gift event through display. It holds the gift's id and local resource path, the
 * giver's name, uid, avatar and medal, a combo range, weights, popularity counts, flags, a screen
 * position for the name, and two nested GiftMessage instances. Only giftId and giftLocalPath are
 * final and set in the constructor. Every other field is mutable and keeps its default until set,
 * except intimacy, which starts at -1, and level, which starts at LEVEL_TOP. gift_id starts equal
 * to giftId but can be changed on its own, while getGiftId always returns the constructor value.
 */
package com.teldafen.mobile.meipai.gift.animation.model;

import android.support.annotation.NonNull;

public class GiftMessage {
    /**
     * These two constants are the values meant for level; setLevel does not check its argument
     * against them.
     */
    public static final int LEVEL_TOP = 0;
    public static final int LEVEL_BOTTOM = 1;
    /**
     * Fixed at construction; no setter exists for either field.
     */
    private final String giftId;
    private final String giftLocalPath;
    /**
     * Seeded from giftId in the constructor; setGift_id changes only this field, so the two can
     * diverge.
     */
    private String gift_id;
    private int gift_weight;
    /**
     * doubleHit, doublehitId and double_hit_id are three separate fields, and setting one never
     * updates the others.
     */
    private int doubleHit;
    private String userName;
    private long uid;
    private String avatar;
    private String anchorName;
    private String doublehitId;
    /**
     * comboFrom and comboTo are stored as given; nothing checks that comboFrom is at most comboTo.
     */
    private int comboFrom;
    private int comboTo;
    private String giftName;
    /**
     * Starts at -1, so a message whose intimacy was never set reads -1 rather than 0.
     */
    private int intimacy = -1;
    /**
     * weight and gift_weight are distinct fields with separate accessors.
     */
    private int weight;
    private String client_order_id;
    private String giverMedalID;
    private boolean isMyGift;
    private boolean isVerified;
    /**
     * Defaults to LEVEL_TOP (0), the same value an int field would get anyway.
     */
    private int level = LEVEL_TOP;
    private float screen_name_x;
    private float screen_name_y;
    private int gift_type;
    private String double_hit_id;

    private String resource_ar;

    /**
     * Nested messages are stored as references; they stay null until set, and nothing prevents a
     * message from referring to itself.
     */
    private GiftMessage eggMessage;
    private GiftMessage mWhenTypeIsLargeExtendAR;//当礼物类型为大型礼物，且扩展AR的时候

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    /**
     * popularity and popularity_of_gift are declared below their accessors and default to 0.
     */
    private long popularity;


    public long getPopularity_of_gift() {
        return popularity_of_gift;
    }

    public void setPopularity_of_gift(long popularity_of_gift) {
        this.popularity_of_gift = popularity_of_gift;
    }

    private long popularity_of_gift;



    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_weight() {
        return gift_weight;
    }

    public void setGift_weight(int gift_weight) {
        this.gift_weight = gift_weight;
    }

    public GiftMessage getEggMessage() {
        return eggMessage;
    }

    public void setEggMessage(GiftMessage eggMessage) {
        this.eggMessage = eggMessage;
    }

    /**
     * id passes through String.valueOf, which returns the same text for a non-null string and
     * "null" if null is passed anyway; path is stored as given.
     */
    public GiftMessage(@NonNull String id, @NonNull String path) {
        giftId = String.valueOf(id);
        // gift_id gets the same reference as giftId, so both start out equal.
        gift_id = giftId;
        giftLocalPath = path;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setUserName(String arg) {
        userName = arg;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnchorName(String arg) {
        anchorName = arg;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getDoublehitId() {
        return doublehitId;
    }

    public void setDoublehitId(String doublehitId) {
        this.doublehitId = doublehitId;
    }

    public void setComboFrom(int doublehit) {
        comboFrom = doublehit;
    }

    public int getComboFrom() {
        return comboFrom;
    }

    public void setComboTo(int doublehit) {
        comboTo = doublehit;
    }

    public int getComboTo() {
        return comboTo;
    }

    /**
     * Returns the constructor id, not gift_id, so a later setGift_id call has no effect here.
     */
    public String getGiftId() {
        return giftId;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getClient_order_id() {
        return client_order_id;
    }

    public void setClient_order_id(String client_order_id) {
        this.client_order_id = client_order_id;
    }

    public boolean isMyGift() {
        return isMyGift;
    }

    public void setMyGift(boolean myGift) {
        isMyGift = myGift;
    }

    public void setGiverMedalID(String giverMedalID) {
        this.giverMedalID = giverMedalID;
    }

    public String getGiverMedalID() {
        return giverMedalID;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public String getGiftLocalPath() {
        return giftLocalPath;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Any int is accepted, not only LEVEL_TOP or LEVEL_BOTTOM.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public float getScreen_name_x() {
        return screen_name_x;
    }

    public void setScreen_name_x(float screen_name_x) {
        this.screen_name_x = screen_name_x;
    }

    public float getScreen_name_y() {
        return screen_name_y;
    }

    public void setScreen_name_y(float screen_name_y) {
        this.screen_name_y = screen_name_y;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    /**
     * Returns the nested message attached for a large gift with AR, or null if none was set.
     */
    public GiftMessage getWhenTypeIsLargeExtendAR() {
        return mWhenTypeIsLargeExtendAR;
    }

    public void setWhenTypeIsLargeExtendAR(GiftMessage mWhenTypeIsLargeExtendAR) {
        this.mWhenTypeIsLargeExtendAR = mWhenTypeIsLargeExtendAR;
    }

    public int getDoubleHit() {
        return doubleHit;
    }

    public void setDoubleHit(int doubleHit) {
        this.doubleHit = doubleHit;
    }

    public String getDouble_hit_id() {
        return double_hit_id;
    }

    public void setDouble_hit_id(String double_hit_id) {
        this.double_hit_id = double_hit_id;
    }

    public String getResource_ar() {
        return resource_ar;
    }

    public void setResource_ar(String resource_ar) {
        this.resource_ar = resource_ar;
    }
}

/*
 * Holds the basic data of one gift as private fields behind getters and setters, covering both
 * regular gifts and backpack gifts with their remaining count and expiry. Most numeric fields are
 * boxed and stay null unless a caller sets them, while a few flags and counters are primitives
 * with fixed defaults. It can be filled all at once through the full constructor, or piece by
 * piece after the empty one.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

/**
 * 礼物的一些基本信息
 *
 */
public class GiftMaterialBean {

    /**
     * Boxed like the other numeric fields here, so null means the value was never set; unboxing a
     * null from its getter throws NullPointerException.
     */
    private Long id;
    private String name;
    private String effect;
    private Long price;
    private String pic;
    private String resource;

    private Long keep_hitting_sec; //持续时间
    private Integer type;
    private Integer weight;
    private Integer level;

    private Float screen_name_x;
    private Float screen_name_y;

    private String resource_ar;
    private String tip;
    private Integer popularity;
    private Integer is_visible;

    private String desc;//礼物描述

    private Long bag_gift_id; //背包礼物才有

    private String tag_pic; // 标签图标

    /**
     * A primitive, so it reads 0 when it was never set, the same as a count that was explicitly
     * set to 0.
     */
    private int remain_num; //背包礼物才有 剩余个数

    private long expired_at; // 过期时间（背包礼物会用到这个）

    private String expired_caption; // 过期文字描述

    private boolean isRedPacket;//是否是红包(定制的)

    private boolean isShowRedPoint = false;//背包礼物是否显示红点

    private boolean isWeekCard;//是否是周卡(定制)

    private int payType;

    /**
     * Starts at 0 with a non-null empty name, and neither constructor changes either field, so
     * only the setters give them other values.
     */
    private int turntableCouponNum = 0; // 转盘券数量

    private String turntableCouponName = ""; // 转盘券名称

    /**
     * Defaults to false and changes only through the setter below, not through either constructor.
     */
    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isWeekCard() {
        return isWeekCard;
    }

    public void setWeekCard(boolean weekCard) {
        isWeekCard = weekCard;
    }

    /**
     * Copies each argument into the field of the same name. isShowRedPoint, isWeekCard, payType
     * and both turntable coupon fields are not parameters, so they keep their defaults. desc and
     * tag_pic come last in the argument list, after isRedPacket, which differs from the order of
     * the fields.
     */
    public GiftMaterialBean(Long id, String name, String effect, Long price, String pic, String resource, Long keep_hitting_sec, Integer type, Integer weight, Integer level, Float screen_name_x, Float screen_name_y, String resource_ar, String tip, Integer popularity, Integer is_visible, Long bag_gift_id, int remain_num, long expired_at, String expired_caption, boolean isRedPacket, String desc, String tag_pic) {
        this.id = id;
        this.name = name;
        this.effect = effect;
        this.price = price;
        this.pic = pic;
        this.resource = resource;
        this.keep_hitting_sec = keep_hitting_sec;
        this.type = type;
        this.weight = weight;
        this.level = level;
        this.screen_name_x = screen_name_x;
        this.screen_name_y = screen_name_y;
        this.resource_ar = resource_ar;
        this.tip = tip;
        this.popularity = popularity;
        this.is_visible = is_visible;
        this.bag_gift_id = bag_gift_id;
        this.remain_num = remain_num;
        this.expired_at = expired_at;
        this.expired_caption = expired_caption;
        this.isRedPacket = isRedPacket;
        this.desc = desc;
        this.tag_pic = tag_pic;
    }
    /**
     * Leaves every boxed field null and every primitive at its default, for code that fills the
     * bean through setters.
     */
    public GiftMaterialBean(){

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * May return null, so callers that unbox the price into a long must check for null first.
     */
    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Long getKeep_hitting_sec() {
        return keep_hitting_sec;
    }

    public void setKeep_hitting_sec(Long keep_hitting_sec) {
        this.keep_hitting_sec = keep_hitting_sec;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * The coordinates are boxed Floats too, so null means the value was never set.
     */
    public Float getScreen_name_x() {
        return screen_name_x;
    }

    public void setScreen_name_x(Float screen_name_x) {
        this.screen_name_x = screen_name_x;
    }

    public Float getScreen_name_y() {
        return screen_name_y;
    }

    public void setScreen_name_y(Float screen_name_y) {
        this.screen_name_y = screen_name_y;
    }

    public String getResource_ar() {
        return resource_ar;
    }

    public void setResource_ar(String resource_ar) {
        this.resource_ar = resource_ar;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    /**
     * Stored as a boxed Integer rather than a boolean, so it can be null as well as any number.
     */
    public Integer getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(Integer is_visible) {
        this.is_visible = is_visible;
    }

    public Long getBag_gift_id() {
        return bag_gift_id;
    }

    public void setBag_gift_id(Long bag_gift_id) {
        this.bag_gift_id = bag_gift_id;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(int remain_num) {
        this.remain_num = remain_num;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public String getExpired_caption() {
        return expired_caption;
    }

    public void setExpired_caption(String expired_caption) {
        this.expired_caption = expired_caption;
    }

    /**
     * Named with a get prefix, unlike isWeekCard and isShowRedPoint, so callers must use this
     * exact name.
     */
    public boolean getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(boolean redPacket) {
        isRedPacket = redPacket;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag_pic() {
        return tag_pic;
    }

    public void setTag_pic(String tag_pic) {
        this.tag_pic = tag_pic;
    }

    /**
     * A plain int that defaults to 0 and is set only through this setter, since neither
     * constructor takes it.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getTurntableCouponNum() {
        return turntableCouponNum;
    }

    public void setTurntableCouponNum(int turntableCouponNum) {
        this.turntableCouponNum = turntableCouponNum;
    }

    public String getTurntableCouponName() {
        return turntableCouponName;
    }

    public void setTurntableCouponName(String turntableCouponName) {
        this.turntableCouponName = turntableCouponName;
    }
}

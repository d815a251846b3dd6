/*
 * Carries the configuration of one gift as public fields: ids and type codes, name, price, grade,
 * icon references, the list of amounts offered for sending, extra attributes as a JSON object, and
 * whether it is a prepaid gift.
 */
package com.teldafen.mobile.meipai.gift.core.config.bean;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * <p>礼物的相关配置信息</p>
 *
 */
public class GiftConfigBean {
    /**
     * 礼物ID
     */
    public int giftid;
    /**
     * 业务类型
     */
    public int business;
    /**
     * 付费类型
     */
    public int payType;
    /**
     * 礼物名称
     */
    public String name;
    /**
     * 礼物描述
     */
    public String description;
    /**
     * 价格
     */
    public int price;
    /**
     * 等级
     */
    public int grade;
    /**
     * app礼物icon
     */
    public int iconMob;
    /**
     * 礼物gif图标
     */
    public int iconGif;
    /**
     * 礼物赠送的数量列表
     */
    @SuppressWarnings("WeakerAccess")
    public List<AmountInfo> sendNums;
    /**
     * 礼物的附加属性
     */
    public JSONObject attribute;

    /**
     * 是否为背包礼物
     */
    public boolean isPrepaid;

    /**
     * Prints every field except sendNums, so the offered amounts never appear in this text;
     * attribute is printed through JSONObject's own toString.
     */
    @Override
    public String toString() {
        return "GiftConfigBean{" +
                "giftid=" + giftid +
                ", business=" + business +
                ", payType=" + payType +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", grade=" + grade +
                ", iconMob=" + iconMob +
                ", iconGif=" + iconGif +
                ", attribute=" + attribute +
                ", isPrepaid=" + isPrepaid +
                '}';
    }
}

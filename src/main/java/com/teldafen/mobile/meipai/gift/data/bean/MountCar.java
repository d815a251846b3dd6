/*
 * A bean that holds a mount car's id, name and action in mutable fields, each with a getter and a
 * setter, on top of BaseBean.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 用户进场时的座驾：id 对应座驾素材目录，action 与 name 显示在进场横幅上。
 */
public class MountCar extends BaseBean {

    /**
     * The id stays 0 and both strings stay null until their setters are called.
     */
    private long id;
    private String name;
    private String action;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

/*
 * A bean that holds an entering user's nick, level and medals in mutable fields, each with a
 * getter and a setter, on top of BaseBean.
 */
package com.teldafen.mobile.meipai.gift.data.bean;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

/**
 * 进场用户信息：昵称、等级和勋章（guard 1 或 2 为守护）。
 */
public class UserIn extends BaseBean {

    private String nick;
    private int level;
    /**
     * This stays null until setMedals is called, so callers of getMedals must check for null.
     */
    private Medals medals;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Medals getMedals() {
        return medals;
    }

    public void setMedals(Medals medals) {
        this.medals = medals;
    }
}

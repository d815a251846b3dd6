/*
 * Public-field bean describing how one gift is rendered. It covers the sprite-sheet layout and
 * frame rate, the loop settings, areas, centre and image size as float arrays, display time, text,
 * image naming, inside image and padding. It also holds a list of start animations and a single
 * end animation, both as GiftAnimationParams. There are no accessors, and arrays, strings and
 * lists are null until assigned.
 */
package com.teldafen.mobile.meipai.gift.animation.model;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

import java.util.ArrayList;

public class GiftRule extends BaseBean {


    /**
     * h_frames : 1
     * play_at_start : false
     * v_frames : 1
     * frame_rate : 12
     * moving_area : [-0.5,-0.5,0.5,0.5]
     * frames_number : 8
     * showing_area : [-0.5,0,0.5,0]
     * center_position : [0,0]
     * loop_mode : 1
     * text :
     * loop_from : 0
     * image_size : [100,100]
     * loop_to : 0
     * speed : 1
     * display_time : 3500
     * type : 1
     */
    public int h_frames;
    public String image;
    public boolean play_at_start;
    public int v_frames;
    public int frame_rate;
    public float[] moving_area;
    public int frames_number;
    public float[] showing_area;
    public float[] center_position;
    public int loop_mode;
    public String text;
    public int loop_from;
    public float[] image_size;
    public int loop_to;
    public float speed;
    public long display_time;
    public int type;
    public String image_prefix;
    public String image_extension;
    public GiftAnimationParams end_animation;
    public String inside_image;
    public int padding_top;
    public int padding_left;
    public int padding_right;
    public int padding_bottom;
    /**
     * start_animation is a list, while end_animation is a single object.
     */
    public ArrayList<GiftAnimationParams> start_animation;

}

package com.zenlanor.elegant;

import com.tuyi.tubur.R;

/** Animations (R.anim) of the store screens. */
public final class AnimIds {
    public static final int categoryItemIn = R.anim.category_item_in;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int listLayoutAnimation = R.anim.list_layout_animation;
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
}

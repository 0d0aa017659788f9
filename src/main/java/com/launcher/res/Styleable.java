package com.launcher.res;

import com.tuyi.tubur.R;

/** Styleable arrays (R.styleable); read by index. */
public final class Styleable {
    public static final int[] Favorite = R.styleable.Favorite;
}

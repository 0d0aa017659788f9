package com.design.attrs;

import com.tuyi.tubur.R;

/** Styleable arrays (R.styleable); read by index. */
public final class Styleables {
    public static final int[] Hotseat = R.styleable.Hotseat;
    public static final int[] HolographicLinearLayout = R.styleable.HolographicLinearLayout;
}

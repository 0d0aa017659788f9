package com.resources.attrs;

import com.tuyi.tubur.R;

/** Styleable arrays (R.styleable); read by index. */
public final class Styleables {
    public static final int[] APPS_CUSTOMIZE_PAGED_VIEW = R.styleable.AppsCustomizePagedView;
}

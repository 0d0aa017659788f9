package com.zenlanor.elegant;

import com.tuyi.tubur.R;

/** Dimensions (R.dimen) of the store screens. */
public final class DimenIds {
    public static final int dotHeight = R.dimen.dotHeight;
    public static final int dotMargin = R.dimen.dotMargin;
    public static final int dotWidth = R.dimen.dotWidth;
    public static final int previewActionBarHeight = R.dimen.previewActionBarHeight;
    public static final int previewIndicatorHeight = R.dimen.previewIndicatorHeight;
    public static final int previewTitleHeight = R.dimen.previewTitleHeight;
    public static final int thumbnailHeight = R.dimen.thumbnailHeight;
    public static final int thumbnailWidth = R.dimen.thumbnailWidth;
}

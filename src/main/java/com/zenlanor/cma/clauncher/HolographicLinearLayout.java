/*
 * A LinearLayout that passes its drawable state to one child ImageView, named by a styleable
 * attribute, and has ImagePressStateHelper apply its pressed effect to that image on every draw.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuyi.tubur.R;

public class HolographicLinearLayout extends LinearLayout {
	private ImageView imageView;
	private final ImagePressStateHelper holographicHelper;
	private int imageViewId;

	public HolographicLinearLayout(Context context) {
		this(context, null);
	}

	public HolographicLinearLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public HolographicLinearLayout(Context context, AttributeSet attributeSet,
			int defStyle) {
		// defStyle is passed only to the attribute lookup below, not to the superclass.
		super(context, attributeSet);
		TypedArray a = context.obtainStyledAttributes(attributeSet,
				R.styleable.HolographicLinearLayout, defStyle, 0);
		// -1 when the attribute is not set.
		imageViewId = a.getResourceId(0, -1);
		a.recycle();
		// ViewGroups skip onDraw by default; it must run here because the child image is looked up
		// there.
		setWillNotDraw(false);
		holographicHelper = new ImagePressStateHelper(context);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The image is found only in the first onDraw, so state changes before that are not passed
		// on.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof StateListDrawable) {
				StateListDrawable stateListDrawable = (StateListDrawable) drawable;
				stateListDrawable.setState(getDrawableState());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Children are not available in the constructor, so the lookup is lazy and its result is
		// kept.
		if (imageView == null) {
			imageView = (ImageView) findViewById(imageViewId);
		}
		holographicHelper.applyPressedState(imageView);
	}
}

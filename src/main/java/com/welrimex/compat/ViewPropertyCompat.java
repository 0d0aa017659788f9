/*
 * Lets callers read and write a view's alpha, pivot, Y rotation, scale, translation and position
 * through one API at every platform level, so animation code does not need to branch itself.
 * Getters and setters come in pairs except for the pivots, which are write-only here. On the
 * direct branch the View's own property methods, which exist from API 11, are called.
 */
package com.welrimex.compat;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Static accessors for view transform properties. Every call checks AnimatorProxy.NEEDS_PROXY;
 * when it is set the call goes through AnimatorProxy.wrap(view), otherwise it uses the View's
 * own property.
 */
public final class ViewPropertyCompat {

	public static float getAlpha(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view).getAlpha()
				: view.getAlpha();
	}

	/**
	 * Alpha runs from 0, transparent, to 1, opaque; the value is passed through without clamping
	 * here.
	 */
	public static void setAlpha(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setAlpha(value);
		} else {
			view.setAlpha(value);
		}
	}

	/**
	 * The pivot is in pixels from the view's left edge, and it is the centre for the rotation and
	 * scale set here.
	 */
	public static void setPivotX(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setPivotX(value);
		} else {
			view.setPivotX(value);
		}
	}

	/**
	 * Pivot Y is in pixels from the view's top edge.
	 */
	public static void setPivotY(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setPivotY(value);
		} else {
			view.setPivotY(value);
		}
	}

	public static float getRotationY(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view)
				.getRotationY()
				: view.getRotationY();
	}

	/**
	 * Rotation is in degrees about the vertical axis; for example, 90 turns the view edge-on.
	 */
	public static void setRotationY(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setRotationY(value);
		} else {
			view.setRotationY(value);
		}
	}

	public static float getScaleX(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view)
				.getScaleX()
				: view.getScaleX();
	}

	/**
	 * A scale of 1 is natural size, and 0.5 halves the width around the pivot.
	 */
	public static void setScaleX(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setScaleX(value);
		} else {
			view.setScaleX(value);
		}
	}

	public static float getScaleY(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view)
				.getScaleY()
				: view.getScaleY();
	}

	public static void setScaleY(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setScaleY(value);
		} else {
			view.setScaleY(value);
		}
	}

	public static float getTranslationX(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view)
				.getTranslationX()
				: view.getTranslationX();
	}

	/**
	 * The translation is an offset in pixels added to the layout position.
	 */
	public static void setTranslationX(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setTranslationX(value);
		} else {
			view.setTranslationX(value);
		}
	}

	public static float getTranslationY(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view)
				.getTranslationY()
				: view.getTranslationY();
	}

	public static void setTranslationY(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setTranslationY(value);
		} else {
			view.setTranslationY(value);
		}
	}

	public static float getX(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view).getX()
				: view.getX();
	}

	/**
	 * On View, setX(x) stores x - getLeft() as translationX, so with left 100, setX(150) gives
	 * translationX 50.
	 */
	public static void setX(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setX(value);
		} else {
			view.setX(value);
		}
	}

	public static float getY(View view) {
		return AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view).getY()
				: view.getY();
	}

	/**
	 * Likewise, setY(y) stores y - getTop() as translationY.
	 */
	public static void setY(View view, final float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setY(value);
		} else {
			view.setY(value);
		}
	}
}

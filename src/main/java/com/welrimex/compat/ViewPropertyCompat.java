package com.welrimex.compat;

import android.view.View;

import com.welrimex.compat.animation.ViewAnimatorProxy;

/**
 * Static accessors for view transform properties. Every call checks ViewAnimatorProxy.enabled;
 * when it is set the call goes through ViewAnimatorProxy.of(view), otherwise it uses the View's
 * own property.
 */
public final class ViewPropertyCompat {

	/**
	 * Getters and setters test the same flag, so flipping it between a set and a later get reads
	 * through a different route from the one that was written.
	 */
	public static float getAlpha(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view).getAlpha()
				: view.getAlpha();
	}

	public static void setAlpha(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setAlpha(value);
		} else {
			view.setAlpha(value);
		}
	}

	public static void setPivotX(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setPivotX(value);
		} else {
			view.setPivotX(value);
		}
	}

	public static void setPivotY(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setPivotY(value);
		} else {
			view.setPivotY(value);
		}
	}

	public static float getRotationY(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view)
				.getRotationY()
				: view.getRotationY();
	}

	public static void setRotationY(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setRotationY(value);
		} else {
			view.setRotationY(value);
		}
	}

	public static float getScaleX(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view)
				.getScaleX()
				: view.getScaleX();
	}

	public static void setScaleX(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setScaleX(value);
		} else {
			view.setScaleX(value);
		}
	}

	public static float getScaleY(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view)
				.getScaleY()
				: view.getScaleY();
	}

	public static void setScaleY(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setScaleY(value);
		} else {
			view.setScaleY(value);
		}
	}

	public static float getTranslationX(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view)
				.getTranslationX()
				: view.getTranslationX();
	}

	public static void setTranslationX(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setTranslationX(value);
		} else {
			view.setTranslationX(value);
		}
	}

	public static float getTranslationY(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view)
				.getTranslationY()
				: view.getTranslationY();
	}

	public static void setTranslationY(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setTranslationY(value);
		} else {
			view.setTranslationY(value);
		}
	}

	/**
	 * In the View branch getX and setX use parent coordinates, left plus translationX; setX
	 * changes only the translation.
	 */
	public static float getX(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view).getX()
				: view.getX();
	}

	public static void setX(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setX(value);
		} else {
			view.setX(value);
		}
	}

	public static float getY(View view) {
		return ViewAnimatorProxy.enabled ? ViewAnimatorProxy.of(view).getY()
				: view.getY();
	}

	public static void setY(View view, final float value) {
		if (ViewAnimatorProxy.enabled) {
			ViewAnimatorProxy.of(view).setY(value);
		} else {
			view.setY(value);
		}
	}
}

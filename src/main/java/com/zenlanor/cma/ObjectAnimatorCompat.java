/*
 * Only a factory: a single value animates from the property's current value, and two or more
 * values are used as keyframes.
 */
package com.zenlanor.cma;

import android.animation.ObjectAnimator;

/**
 * Animates a named float property of an object, for example "alpha" or "scaleX" of a view.
 */
public final class ObjectAnimatorCompat extends AnimatorWrapper {

    private ObjectAnimatorCompat(ObjectAnimator animator) {
        super(animator);
    }

    public static ObjectAnimatorCompat ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimatorCompat(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}

/*
 * Builds a platform AnimatorSet from wrapped animators: play returns a Builder that ties other
 * animators to one anchor, and playTogether adds several with no order between them.
 */
package com.zenlanor.cma;

import android.animation.AnimatorSet;

/**
 * Plays AnimatorWrappers together or one after another.
 */
public final class AnimatorSetCompat extends AnimatorWrapper {

    public AnimatorSetCompat() {
        super(new AnimatorSet());
    }

    public Builder play(AnimatorWrapper anim) {
        // Only the wrapped platform animator joins the set, and the returned Builder anchors on
        // it.
        return new Builder(((AnimatorSet) animator).play(anim.animator));
    }

    /**
     * Each play call adds an animator with no dependency, and all such animators start when the
     * set starts.
     */
    public void playTogether(AnimatorWrapper... anims) {
        for (AnimatorWrapper anim : anims) {
            ((AnimatorSet) animator).play(anim.animator);
        }
    }

    /**
     * Adds animators to play with, or after a delay from, the one given to play.
     */
    public static final class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(AnimatorWrapper anim) {
            builder.with(anim.animator);
            return this;
        }

        /**
         * The anchored animator begins delay ms after the set starts; 300 waits 300 ms.
         */
        public Builder after(long delay) {
            builder.after(delay);
            return this;
        }
    }
}

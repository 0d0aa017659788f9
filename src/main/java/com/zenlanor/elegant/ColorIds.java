/*
 * Holds two fixed int constants, each assigned once in the static initializer.
 */
package com.zenlanor.elegant;

public final class ColorIds {
    public static final int selectedTabColor;
    public static final int normalTabColor;
    static {
        selectedTabColor = 2131165186;
        normalTabColor = 2131165187;
    }
}

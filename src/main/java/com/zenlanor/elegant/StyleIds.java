/*
 * Holds three fixed int constants, each assigned once in the static initializer and never changed
 * afterward.
 */
package com.zenlanor.elegant;

public final class StyleIds {
        public static final int selectedTabText;
        public static final int normalTabText;
        public static final int confirmDialogTheme;
        static {
                selectedTabText = 2131361811;
                normalTabText = 2131361812;
                confirmDialogTheme = 2131361795;
        }
}

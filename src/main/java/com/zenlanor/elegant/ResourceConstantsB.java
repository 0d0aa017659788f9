package com.zenlanor.elegant;

/**
 * Assigned in a static block, so these are not compile-time constants and are read at run time
 * rather than inlined.
 */
public final class ResourceConstantsB {
        public static final int firstId;
        public static final int secondId;
        public static final int thirdId;
        static {
                firstId = 2131361811;
                secondId = 2131361812;
                thirdId = 2131361795;
        }
}

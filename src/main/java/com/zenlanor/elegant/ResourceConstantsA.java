package com.zenlanor.elegant;

/**
 * Assigned in a static block, so these are not compile-time constants and are read at run time
 * rather than inlined.
 */
public final class ResourceConstantsA {
    public static final int firstId;
    public static final int secondId;
    static {
        firstId = 2131165186;
        secondId = 2131165187;
    }
}

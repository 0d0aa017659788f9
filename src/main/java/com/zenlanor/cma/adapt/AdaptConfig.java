/*
 * An immutable record of the package and class name that one layout code was matched to on this
 * device.
 */
package com.zenlanor.cma.adapt;

/**
 * The activity found on this device for a code of the default layout ("mms", "gallery", ...).
 */
public final class AdaptConfig {
    public final String code;
    public final String packageName;
    public final String className;

    public AdaptConfig(String code, String packageName, String className) {
        this.code = code;
        this.packageName = packageName;
        this.className = className;
    }
}

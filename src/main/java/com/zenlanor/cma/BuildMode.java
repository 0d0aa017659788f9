/*
 * The two values AppConfig.buildMode can hold.
 */
package com.zenlanor.cma;

/**
 * How this build was made; AppConfig.buildMode holds the current one.
 */
public enum BuildMode {
    development, release
}

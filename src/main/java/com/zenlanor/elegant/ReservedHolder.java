package com.zenlanor.elegant;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class ReservedHolder {
}

package com.zenlanor.cma.theme;

/**
 * The outcome of a theme apply.
 */
public final class ApplyStatus {

	public boolean success;

	public String detail;

}

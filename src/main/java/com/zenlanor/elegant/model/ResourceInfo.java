package com.zenlanor.elegant.model;

/**
 * label and url start null until assigned; sortIndex defaults to 0.
 */
public final class ResourceInfo {

	public String label;

	public String url;

	public int sortIndex = 0;
}

package com.zenlanor.elegant.model;

/**
 * wallpaperUrl and url start null until assigned; downloadState defaults to 0.
 */
public final class ResourceInfo {

	public String wallpaperUrl;

	public String url;

	public int downloadState = 0;
}

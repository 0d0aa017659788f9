package com.zenlanor.elegant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the theme table (ThemeSqliteDao), plus the download state that is kept in memory.
 */
public class ThemeRecord {
	/** only_id, the key of the row and the name of the theme's folder. */
	public String onlyId;
	public String themeId;
	/** The package URL; for imported (DIY) themes the path of the package file. */
	public String url;
	public String thumbnail;
	/** Preview image URLs, or file paths for DIY themes. */
	public List<String> preview;
	public String title;
	public String description;
	public String author;
	public String category;
	public String totalSize;
	/** "DIY" for imported themes, "OLD" for migrated ones, null for downloads. */
	public String resourceFrom;
	public String downloadTime;
	/** "1" while the theme is applied. */
	public String inUse;

	/** Not stored: "RUNNING", "PAUSE" or "AMR" while the details screen downloads. */
	public String state;
	/** Not stored: "1" for a theme installed on the device. */
	public String localFlag;
	public String progress;
	public String downloadCount;

	public List<ThemeInfoModel.Preview> getPreviews() {
		List<ThemeInfoModel.Preview> previews = new ArrayList<ThemeInfoModel.Preview>();
		if (preview != null) {
			for (String url : preview) {
				previews.add(new ThemeInfoModel.Preview(url));
			}
		}
		return previews;
	}
}

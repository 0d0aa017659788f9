package com.zenlanor.elegant;

import com.zenlanor.elegant.model.WallPaperUnit;
import com.e.b.b.c;

import java.util.List;

/**
 * Type argument List<WallPaperUnit>, the wallpaper counterpart of ThemeListTypeToken.
 */
final class WallPaperListTypeToken extends c<List<WallPaperUnit>> {
	final WallPaperCategoryChildActivity owner;

	WallPaperListTypeToken(WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		super();
		owner = wallpapercategorychildactivity;
	}
}

/*
 * Gson type token capturing List<WallPaperUnit>, so a JSON array parses into wallpaper units. It
 * keeps a reference to a category activity.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.model.WallPaperUnit;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallPaperListTypeToken extends TypeToken<List<WallPaperUnit>> {
	final WallPaperCategoryChildActivity owner;

	WallPaperListTypeToken(WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		super();
		owner = wallpapercategorychildactivity;
	}
}

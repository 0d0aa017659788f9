package com.zenlanor.elegant;

import com.zenlanor.elegant.model.ThemeInfoModel;
import com.e.b.b.c;

import java.util.List;

/**
 * Created for each parse in ThemeListCallback. Its type argument is List<ThemeInfoModel>.
 */
final class ThemeListTypeToken extends c<List<ThemeInfoModel>> {
	final ThemeListCallback owner;

	ThemeListTypeToken(ThemeListCallback themelistcallback) {
		super();
		owner = themelistcallback;
	}
}

/*
 * Gson type token capturing List<ThemeInfoModel>, so the themes array parses into model objects.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.model.ThemeInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ThemeListTypeToken extends TypeToken<List<ThemeInfoModel>> {
	final ThemeListCallback owner;

	ThemeListTypeToken(ThemeListCallback themelistcallback) {
		super();
		owner = themelistcallback;
	}
}

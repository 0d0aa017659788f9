package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.List;

/**
 * Its getType() result goes to fromJson to read "themes" as List<ThemeInfoModel>.
 */
final class ThemeTopListTypeToken extends com.google.gson.reflect.TypeToken<List<ThemeInfoModel>> {
    final ThemeTopTabFragment owner;

    ThemeTopListTypeToken(ThemeTopTabFragment fragment) {
        owner = fragment;
    }
}

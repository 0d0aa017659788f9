package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.List;

/**
 * Its a() result goes to parseJson to read "themes" as List<ThemeInfoModel>.
 */
final class ThemeTopListTypeToken extends com.e.b.b.c<List<ThemeInfoModel>> {
    final ThemeTopTabFragment owner;

    ThemeTopListTypeToken(ThemeTopTabFragment fragment) {
        owner = fragment;
    }
}

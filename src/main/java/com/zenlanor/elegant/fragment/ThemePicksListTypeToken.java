/*
 * Captures List<ThemeItemModel> as a full generic type so Gson can deserialize a typed list; owner
 * is only stored.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.ThemeItemModel;

import java.util.List;

final class ThemePicksListTypeToken extends com.google.gson.reflect.TypeToken<List<ThemeItemModel>> {
    final ThemePicksTabFragment owner;

    ThemePicksListTypeToken(ThemePicksTabFragment fragment) {
        owner = fragment;
    }
}

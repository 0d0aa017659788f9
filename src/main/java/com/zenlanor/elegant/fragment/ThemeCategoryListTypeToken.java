/*
 * Captures List<CategoryItemModel> as a full generic type so Gson can deserialize a typed list;
 * owner is only stored.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.CategoryItemModel;

import java.util.List;

final class ThemeCategoryListTypeToken extends com.google.gson.reflect.TypeToken<List<CategoryItemModel>> {
    final ThemeCategoryTabFragment owner;

    ThemeCategoryListTypeToken(ThemeCategoryTabFragment fragment) {
        owner = fragment;
    }
}

package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.WallPaperCategoryUnit;

import java.util.List;

/**
 * Its getType() result goes to fromJson to read "typeList" as List<WallPaperCategoryUnit>.
 */
final class WallPaperCategoryListTypeToken extends com.google.gson.reflect.TypeToken<List<WallPaperCategoryUnit>> {
    final WallPaperFragmentCategory owner;

    WallPaperCategoryListTypeToken(WallPaperFragmentCategory fragment) {
        owner = fragment;
    }
}

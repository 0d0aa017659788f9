package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.WallPaperCategoryUnit;

import java.util.List;

/**
 * Its a() result goes to parseJson to read "typeList" as List<WallPaperCategoryUnit>.
 */
final class WallPaperCategoryListTypeToken extends com.e.b.b.c<List<WallPaperCategoryUnit>> {
    final WallPaperFragmentCategory owner;

    WallPaperCategoryListTypeToken(WallPaperFragmentCategory fragment) {
        owner = fragment;
    }
}

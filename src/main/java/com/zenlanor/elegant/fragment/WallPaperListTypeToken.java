package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.List;

/**
 * Its getType() result goes to fromJson to read "paperList" as List<WallPaperUnit>.
 */
final class WallPaperListTypeToken extends com.google.gson.reflect.TypeToken<List<WallPaperUnit>> {
    final WallPaperFragmentBase owner;

    WallPaperListTypeToken(WallPaperFragmentBase fragmentBase) {
        owner = fragmentBase;
    }
}

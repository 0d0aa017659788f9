package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.List;

/**
 * Its a() result goes to parseJson to read "paperList" as List<WallPaperUnit>.
 */
final class WallPaperListTypeToken extends com.e.b.b.c<List<WallPaperUnit>> {
    final WallPaperFragmentBase owner;

    WallPaperListTypeToken(WallPaperFragmentBase fragmentBase) {
        owner = fragmentBase;
    }
}

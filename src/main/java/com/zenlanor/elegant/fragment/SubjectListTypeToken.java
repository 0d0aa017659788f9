/*
 * Captures List<SubjectInfoModel> as a full generic type so Gson can deserialize a typed list;
 * owner is only stored.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.model.SubjectInfoModel;

import java.util.List;

final class SubjectListTypeToken extends com.google.gson.reflect.TypeToken<List<SubjectInfoModel>> {
    final ThemeSubjectListFragment owner;

    SubjectListTypeToken(ThemeSubjectListFragment fragment) {
        owner = fragment;
    }
}

package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.elegant.WallPaperCategoryChildActivity;
import com.zenlanor.elegant.model.WallPaperCategoryUnit;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final WallPaperFragmentCategory owner;

    CategoryItemClickListener(WallPaperFragmentCategory fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long id) {
        // pos indexes categories directly. The grid adds no header view, so positions match the
        // list. The list type is read from type and the name from name.
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), WallPaperCategoryChildActivity.class);
        intent.putExtra("CategoryChildType", ((WallPaperCategoryUnit) owner.categories
                .get(pos)).type);
        intent.putExtra("CategoryChildName", ((WallPaperCategoryUnit) owner.categories
                .get(pos)).name);
        owner.startActivity(intent);
    }
}

/*
 * Opens WallPaperBrowseActivity when a wallpaper cell is tapped, passing the tapped position, the
 * owner fragment's type and its whole units list as extras. The position indexes units directly,
 * and the activity is started from the hosting activity.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.elegant.WallPaperBrowseActivity;

final class WallPaperItemClickListener implements AdapterView.OnItemClickListener {

    final WallPaperFragmentBase owner;

    WallPaperItemClickListener(WallPaperFragmentBase fragmentBase) {
        owner = fragmentBase;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        intent.putExtra("type", owner.type);
        intent.putParcelableArrayListExtra("units", owner.units);
        intent.setClass(owner.getActivity(), WallPaperBrowseActivity.class);
        owner.getActivity().startActivity(intent);
    }
}

/*
 * Tabbed wallpaper home with new, hot and category tabs, and a header whose buttons close the
 * screen or open the local wallpaper list. setupTabs fills the fragment list and puts a
 * ThemeTabPager in the container; bindTabHeader wires the header; onDestroy clears ImageManager's
 * cache.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.fragment.WallPaperFragmentCategory;
import com.zenlanor.elegant.fragment.WallPaperFragmentHot;
import com.zenlanor.elegant.fragment.WallPaperFragmentNew;
import com.zenlanor.elegant.ui.BaseTabActivity;
import com.zenlanor.elegant.ui.ResourceLayoutView;
import com.zenlanor.elegant.ui.ThemeTabPager;

import java.util.ArrayList;
import com.tuyi.tubur.R;

public class WallPaperMainActivity extends BaseTabActivity
{
	@Override
	public final void setupTabs(LinearLayout container, ArrayList<Fragment> fragments) 
	{
		// Titles and fragments are added in the same order, so index 0 is new, 1 hot and 2
		// category.
		String[] tabTitle = { getString(R.string.tab_new),getString(R.string.tab_hot),getString(R.string.tab_category)};

		fragments.add(new WallPaperFragmentNew());
		fragments.add(new WallPaperFragmentHot());
		fragments.add(new WallPaperFragmentCategory());

		ThemeTabPager fixTitleTabPageView = new ThemeTabPager(this, tabTitle,fragments, getSupportFragmentManager(), getWindowManager());
		// Clears the container first so the pager is its only child.
		container.removeAllViews();
		container.addView(fixTitleTabPageView);
	}
	@Override
	public final void bindTabHeader(ResourceLayoutView header)
	{
		ImageView vipBox = (ImageView)header.findViewById(R.id.actionButton);
		vipBox.setOnClickListener(this);
		
		// reloadButton is reused as a close button with a close icon; onClick finishes the
		// activity when it is tapped.
		ImageView closeBox = (ImageView)header.findViewById(R.id.reloadButton);
		((TextView)header.findViewById(R.id.title)).setText(R.string.wallpaper_title);
		closeBox.setImageResource(R.drawable.ic_close);
		closeBox.setBackgroundResource(R.drawable.close_background);
		vipBox.setOnClickListener(this);
		closeBox.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Finishes only when request code 291 returns result code 801; other results are ignored.
		if(requestCode==291 && resultCode==801)
		{
			finish();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.reloadButton)finish();
		else if(v.getId() == R.id.actionButton)
		{
			Intent intent = new Intent(getApplicationContext(),WallPaperNativeActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the image cache held by ImageManager when this screen is destroyed.
		ImageManager.getInstance().clearCache();
	}

}

/*
 * Serves a fixed list of prebuilt page views to a ViewPager, using each view itself as the page
 * key.
 */
package com.welrimex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {

	List<View> mRegisteredView;

	public WelcomePagerAdapter(Context context, List<View> mRegisteredView) {
		this.mRegisteredView = mRegisteredView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mRegisteredView.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View view = mRegisteredView.get(position);
		// The view's id becomes its position. The same view object is added again when its page is
		// instantiated after destroyItem removed it.
		view.setId(position);
		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}

}

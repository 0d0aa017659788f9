/*
 * Full-width, non-cancelable welcome dialog showing a paged guide that advances on its own.
 * Construction inflates the layout, reads the screen width, fills the pager from getWelcomeViews
 * and starts a ViewPagerScheduler before the content is set. The dialog listens to its own pager.
 * When the fourth page is selected, by swipe or by timer, it stops the scheduler and notifies the
 * WelcomeOutViewOverI callback.
 */
package com.welrimex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeOutDialogView extends BaseDialog implements
		DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener {

	private int mWidth = 0;

	private WelcomePagerAdapter mWelcomeAdapter;
	ViewPager mWelcomeViewPager;
	View mContentview;
	private Activity mContext;
	private WelcomeOutViewOverI mListener;

	public WelcomeOutDialogView(Activity context, WelcomeOutViewOverI listener) {
		super(context, R.style.welcomeDialogWindowStyle);
		this.mContext = context;
		mListener = listener;
		mContentview = LayoutInflater.from(context).inflate(
				R.layout.activity_main_outside_welcome, null, false);

		DisplayMetrics metric = new DisplayMetrics();
		// Width comes from the activity's default display and is later applied to the window's
		// layout params.
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 屏幕宽度
		mWidth = metric.widthPixels;
		initViewAndData();
		setContentView(mContentview);
		setOnDismissListener(this);
		this.setCancelable(false);

		// Forces the dialog window to span the full screen width measured above.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = mWidth;

		getWindow().setAttributes(params);

	}

	private void initViewAndData() {
		mWelcomeViewPager = (ViewPager) mContentview
				.findViewById(R.id.start_picviewpager);
		mWelcomeAdapter = new WelcomePagerAdapter(mContext, getWelcomeViews());
		mWelcomeViewPager.setAdapter(mWelcomeAdapter);
		// The dialog registers itself, so onPageSelected sees both user swipes and
		// scheduler-driven changes.
		mWelcomeViewPager.setOnPageChangeListener(this);
		mWelcomeViewPager.setCurrentItem(0);
		startPagerScheduler();
	}

	/**
	 * Each call inflates a fresh list of four pages: three guide images, with the start layout
	 * last at index 3.
	 */
	public List<View> getWelcomeViews() {
		List<View> mRegisteredView = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ImageView item1 = (ImageView) inflater.inflate(R.layout.viewpager_iv, null,
				false);
		ImageView item2 = (ImageView) inflater.inflate(R.layout.viewpager_iv, null,
				false);
		ImageView item3 = (ImageView) inflater.inflate(R.layout.viewpager_iv, null,
				false);
		ImageView item4 = (ImageView) inflater.inflate(R.layout.viewpager_iv, null,
				false);
		item1.setImageResource(R.drawable.guide_01);
		item2.setImageResource(R.drawable.guide_02);
		item3.setImageResource(R.drawable.guide_03);
		item4.setImageResource(R.drawable.guide_04);

		item4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWelcomeViewPager.setCurrentItem(3);

			}
		});
		
		View startbtn = inflater.inflate(R.layout.item_start_welcome5, null, false);
		mRegisteredView.add(item1);
		mRegisteredView.add(item2);
		mRegisteredView.add(item3);
		mRegisteredView.add(startbtn);
		return mRegisteredView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public ViewPagerScheduler pagerScheduler;

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Index 3 is the start page. With the 3000 ms timer and four pages, it is reached after
		// three ticks, about 9 s, if nobody touches the pager.
		if (position == 3) {
			stopPagerScheduler();
			if (mListener != null) {
				mListener.onOutsideWelcomeOver();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	public void startPagerScheduler() {
		// Stopping the previous scheduler first keeps two timers from driving the same pager.
		if (pagerScheduler != null) {
			pagerScheduler.stop();
		}
		pagerScheduler = new ViewPagerScheduler(mWelcomeViewPager);
		// The count comes from a separate call to getWelcomeViews, so it is 4, matching the
		// adapter.
		pagerScheduler.updateCount(getWelcomeViews().size());
		// The initial period is 3000 ms; after a touch, the scheduler restarts itself with 5000
		// ms.
		pagerScheduler.restart(3 * 1000);
	}

	/**
	 * Call this before dropping the dialog, or the Timer keeps running. A touch no longer
	 * restarts the stopped scheduler.
	 */
	public void stopPagerScheduler() {
		if (pagerScheduler != null) {
			pagerScheduler.stop();
			mWelcomeViewPager.setOnTouchListener(null);
		}
	}

	public interface WelcomeOutViewOverI {
		public void onOutsideWelcomeOver();
	}
}

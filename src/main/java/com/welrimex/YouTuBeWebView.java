package com.welrimex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that calls DisplayFinish.after() after every draw, not just the first.
 */
public class YouTuBeWebView extends WebView {

	public YouTuBeWebView(Context context) {
		super(context);
	}

	public YouTuBeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouTuBeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	DisplayFinish displayFinish;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until setDisplayFinish is called the callback is null; that exception, like any from after(), is
		// swallowed.
		try {
			displayFinish.after();
		} catch (Exception ex) {

		}
	}

	public void setDisplayFinish(DisplayFinish df) {
		displayFinish = df;
	}

	public interface DisplayFinish {

		public void after();
	}
}

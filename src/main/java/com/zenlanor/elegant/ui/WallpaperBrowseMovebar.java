/*
 * Turns a bar into a drag control for a wider background image. Dragging the thumb image inside
 * the bar moves the background ImageView's matrix the opposite way, scaled by scaleRatio. setup
 * must run first: it creates the matrices, reads the screen metrics and attaches the touch and
 * layout listeners. initThumbMatrix and updateScale rely on viewHeight, bgWidth and offsetX being
 * set beforehand.
 */
package com.zenlanor.elegant.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuyi.tubur.R;

public class WallpaperBrowseMovebar extends LinearLayout implements View.OnTouchListener{
	Activity activity;
	private PointF lastTouch;
	Matrix baseMatrix;
	ImageView contentView;
	ImageView bgView;
	DisplayMetrics metrics;
	/**
	 * Scratch buffer reused on each move to read the thumb's translation.
	 */
	float[] matrixValues = new float[9];
	int viewHeight;
	String tag = WallpaperBrowseMovebar.class.getSimpleName();
	float offsetX;
	float scaledWidth;
	float scaledHeight;
	int bgWidth;
	private Matrix bgMatrix;
	private Matrix contentMatrix;
	float scaleRatio = 0;
	float totalTranslate;

	public WallpaperBrowseMovebar(Context context) {
		super(context);
	}

	public WallpaperBrowseMovebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Scales the thumb to the bar height and half the bar width, centres it and updates the drag ratio
	static void initThumbMatrix(WallpaperBrowseMovebar movebar) {
		int intrinsicHeight = movebar.getResources().getDrawable(R.drawable.movebar_thumb).getIntrinsicHeight();
		int intrinsicWidth = movebar.getResources().getDrawable(R.drawable.movebar_thumb).getIntrinsicWidth();
		// A 40x100 px thumb in a bar 60 px high and 400 px wide gets scaleY 1.5 and scaleX 400 / 2
		// / 100 = 2, so it is 200 px wide and shifted (400 - 200) / 2 = 100 px.
		float scaleY = (float) movebar.viewHeight / intrinsicHeight;
		float scaleX = movebar.bgWidth / 2.0F / intrinsicWidth;
		movebar.baseMatrix.setScale(scaleX, scaleY);
		movebar.scaledHeight = intrinsicHeight * scaleY;
		movebar.scaledWidth = intrinsicWidth * scaleX;
		movebar.baseMatrix.postTranslate((movebar.bgWidth - movebar.scaledWidth) / 2.0F, 0.0F);
		Log.d(movebar.tag, "translate:" + (movebar.bgWidth - movebar.scaledWidth) / 2.0F);
		Log.d(movebar.tag, "bgWidth:" + movebar.bgWidth);
		movebar.contentView.setImageMatrix(movebar.baseMatrix);
		// Background travel per pixel of thumb travel, e.g. (1440 - 1080) / (400 - 200) = 1.8.
		movebar.scaleRatio = (movebar.offsetX - movebar.metrics.widthPixels) / (movebar.bgWidth - movebar.scaledWidth);
	}

	/**
	 * Reapplies the base matrix and recomputes scaleRatio from the current offsetX.
	 */
	public final void updateScale(){
		contentView.setImageMatrix(baseMatrix);
		scaleRatio = (offsetX - metrics.widthPixels) / (bgWidth - scaledWidth);
	}

	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public final void setup(Activity activity, ImageView bgView) {
		this.activity = activity;
		this.bgView = bgView;

		metrics = new DisplayMetrics();
		lastTouch = new PointF();

		bgMatrix = new Matrix();
		contentMatrix = new Matrix();
		baseMatrix = new Matrix();

		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		contentView = (ImageView) findViewById(R.id.movebarImage);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new MovebarLayoutListener(this));
		contentView.setOnTouchListener(this);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshots both on-screen matrices so each move builds on them.
			contentMatrix.set(contentView.getImageMatrix());
			bgMatrix.set(bgView.getImageMatrix());
			lastTouch.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = event.getX() - lastTouch.x;

			// keep the thumb inside the bar; the background moves the opposite way
			contentMatrix.getValues(matrixValues);
			if(deltaX > 0){
				// Right-end clamp: at x 150 with a 200 px thumb in a 400 px bar, a move of 80
				// becomes 400 - 200 - 150 = 50.
				if(matrixValues[Matrix.MTRANS_X] + scaledWidth + deltaX > bgWidth ){
					deltaX = bgWidth - scaledWidth - matrixValues[Matrix.MTRANS_X];
				}
			}else if(deltaX < 0){
				// Left-end clamp: at x 20 a move of -30 becomes -20.
				if(matrixValues[Matrix.MTRANS_X] + deltaX < 0 ){
					deltaX = - matrixValues[Matrix.MTRANS_X];
				}
			}
			bgMatrix.postTranslate(-deltaX * scaleRatio, 0);
			contentMatrix.postTranslate(deltaX, 0);
			lastTouch.set(event.getX(), event.getY());
			totalTranslate += deltaX;
			break;

		default:
			break;
		}

		// Applied for every action, so up and cancel re-set the matrices from the last move.
		bgView.setImageMatrix(bgMatrix);
		contentView.setImageMatrix(contentMatrix);


		// Returning true keeps the gesture's move events coming here.
		return true;
	}

}

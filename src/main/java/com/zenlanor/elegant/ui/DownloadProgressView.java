/*
 * Shows a download's state as a partly revealed bitmap, a status line and two optional icon
 * buttons. updateProgress clears an off-screen bitmap the size of the source image, draws only the
 * finished share of the source into it and shows it with the percentage as text. The show and
 * reset methods set icon visibility, call updateProgress and then overwrite the status text, so
 * the text set last wins.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;

public class DownloadProgressView extends RelativeLayout {

	private Context context;
	private FrameLayout container;
	private ImageView progressImage;
    /**
     * Package visible so DownloadTouchListener can recolour it while the container is pressed.
     */
    TextView statusText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private int bitmapResId;
	private Bitmap sourceBitmap;
    private Bitmap progressBitmap;
    private Canvas canvas;
    private int progress;
    private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
    /**
     * Set true by showRunning and false by reset, showCompleted and showInstalled; the other
     * states leave it as it was.
     */
    private Boolean working = false;
	public DownloadProgressView(Context context, int bitmapResId) {
		super(context);
		this.context = context;
		this.bitmapResId = bitmapResId;
	    this.prefs = context.getSharedPreferences("MyDownLoading", 0);
	    this.prefsEditor = this.prefs.edit();
	    View localView = View.inflate(this.context, R.layout.download_progress_view,this);
	    this.container = ((FrameLayout)localView.findViewById(R.id.downloadContainer));
	    this.progressImage = ((ImageView)localView.findViewById(R.id.downloadProgressImage));
	    this.statusText = ((TextView)localView.findViewById(R.id.downloadStatusText));
	    this.leftIcon = ((ImageView)localView.findViewById(R.id.downloadLeftIcon));
	    this.rightIcon = ((ImageView)localView.findViewById(R.id.downloadRightIcon));

	    // Decoded once; progressBitmap matches its size so the drawn share lines up pixel for
	    // pixel.
	    this.sourceBitmap = BitmapFactory.decodeResource(getResources(), this.bitmapResId);
	    this.progressBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(),this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    // The listener only recolours the text and returns false, so the container's own click
	    // handling still runs.
	    this.container.setOnTouchListener(new DownloadTouchListener(this));
	}
	/**
	 * Same FrameLayout as getToggleButton.
	 */
	public final FrameLayout getContainer()
	{
	    return this.container;
	}

	public final void showProgress(long totalSize,  long currentProgress)
	{
	    this.leftIcon.setVisibility(0);
	    this.rightIcon.setVisibility(0);
	    updateProgress(totalSize, currentProgress, true);
	}


	public final void updateProgress(long totalSize, long downloadedSize,boolean isDownloading)
	{
	    // With a zero or negative total nothing is redrawn and the text keeps its last value.
	    if (totalSize > 0L)
	    {
	      // A fresh Canvas starts with no clip, so earlier clip rectangles do not narrow this one.
	      this.canvas = new Canvas(this.progressBitmap);
	      // Wipes the previous frame to transparent so a lower percentage shows less than before.
	      this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	      this.canvas.drawARGB(0, 0, 0, 0);
	      // Long arithmetic before the cast: 3000 of 12000 bytes gives 300000 / 12000 = 25, and a
	      // 200 px wide bitmap is then clipped to 200 * 25 / 100 = 50 px.
	      this.progress = ((int)(100L * downloadedSize / totalSize));
	      // A downloaded size above the total is capped at a full bar.
	      if (this.progress > 100)
	        this.progress = 100;
	      // draw only the finished share of the source bitmap
	      this.canvas.clipRect(0, 0, this.progressBitmap.getWidth() * this.progress / 100, this.progressBitmap.getHeight());
	      this.canvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, null);
	      this.progressImage.setImageBitmap(this.progressBitmap);
	      if (isDownloading)
	    	  this.statusText.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.downloadingLabel))).append(this.progress).append("%").toString());
	      else
	    	  this.statusText.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.progressLabel))).append(this.progress).append("%").toString());
	    }
	}

	public final TextView getStatusText()
	{
	    return this.statusText;
	}

	public final ImageView getLeftIcon()
	{
	    return this.leftIcon;
	}

	public final ImageView getRightIcon()
	{
	    return this.rightIcon;
	}

	public final void hideIcons()
	{
	    // 8 is View.GONE, so the icons also give up their layout space; the 0 in showProgress is
	    // View.VISIBLE.
	    this.leftIcon.setVisibility(8);
	    this.rightIcon.setVisibility(8);
	}

	public final void reset()
	{
	    this.leftIcon.setVisibility(8);
	    this.rightIcon.setVisibility(8);
	    // updateProgress below sets the image again, to the cleared bitmap drawn with an empty
	    // clip.
	    this.progressImage.setImageBitmap(null);
	    updateProgress(100L, 0L, false);
	    // Set after updateProgress so the idle text replaces the percentage text it wrote.
	    this.statusText.setText(this.context.getString(R.string.downloadIdleText));
	    this.working = false;
	}

	public final void showPaused()
	{
	    this.leftIcon.setVisibility(8);
	    this.rightIcon.setVisibility(0);
	    updateProgress(100L, 0L, false);
	    this.statusText.setText(this.context.getString(R.string.downloadPausedText));
	}

	/**
	 * Paused with the share already downloaded drawn.
	 */
	public final void showPaused(long downloadedSize, long totalSize)
	{
	    showPaused();
	    // This overload takes downloaded then total, while updateProgress takes total then
	    // downloaded.
	    updateProgress(totalSize, downloadedSize, false);
	    // Written again because updateProgress just replaced the paused text with the percentage.
	    this.statusText.setText(this.context.getString(R.string.downloadPausedText));
	}

	public final void showRunning()
	{
	    // Leaves the bar as last drawn; only the icons, the text and the working flag change.
	    hideIcons();
	    this.statusText.setText(this.context.getString(R.string.downloadingLabel));
	    this.working = true;
	}

	/**
	 * Downloaded: the whole bar, and the delete button.
	 */
	public final void showCompleted()
	{
	    this.leftIcon.setVisibility(8);
	    this.rightIcon.setVisibility(0);
	    updateProgress(100L, 100L, false);
	    this.statusText.setText(this.context.getString(R.string.downloaded));
	    this.working = false;
	}

	public final void showInstalled()
	{
	    hideIcons();
	    updateProgress(100L, 100L, false);
	    this.statusText.setText(this.context.getString(R.string.theme_already_downloaded));
	    this.working = false;
	}

	/** Starts, pauses or applies. */
	public final FrameLayout getToggleButton()
	{
	    return this.container;
	}

	/** Deletes the download. */
	public final ImageView getReplayButton()
	{
	    return this.rightIcon;
	}

	public final ImageView getSecondaryButton()
	{
	    return this.leftIcon;
	}

	public final ImageView getProgressView()
	{
	    return this.progressImage;
	}

	public final TextView getControlView()
	{
	    return this.statusText;
	}

	public final void showError()
	{
	    // Unlike reset and the completed states, this leaves the working flag unchanged.
	    this.leftIcon.setVisibility(8);
	    this.rightIcon.setVisibility(8);
	    updateProgress(100L, 0L, false);
	    this.statusText.setText(this.context.getString(R.string.downloadErrorText));
	}
}

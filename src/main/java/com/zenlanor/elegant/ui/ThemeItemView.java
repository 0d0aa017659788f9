/*
 * Inflates one theme list item and hands its child views to callers through getters; it sets no
 * content itself. Each constructor also rebuilds two pulse animations kept in static fields. Those
 * fields are shared by every item, so all items see whichever pair was built last.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;

public final class ThemeItemView extends RelativeLayout{
	  private Context context;
	  private FrameLayout container;
	  private ImageView coverImage;
	  private ImageView previewImage;
	  private ImageView topIcon;
	  private ImageView bottomIcon;
	  private ImageView shareIcon;
	  private TextView titleView;
	  private View dividerView;
	  private TextView subtitleView;
	  private static ScaleAnimation smallScaleAnimation;
	  private static ScaleAnimation largeScaleAnimation;
	  public ThemeItemView(Context context) {
	    super(context);
	    this.context = context;
	    View localView = View.inflate(this.context, R.layout.theme_item_view, this);
	    this.container = ((FrameLayout)localView.findViewById(R.id.themeItemContainer));
	    this.coverImage = ((ImageView)localView.findViewById(R.id.themeItemCover));
	    this.previewImage = ((ImageView)localView.findViewById(R.id.themeItemPreview));
	    this.topIcon = ((ImageView)localView.findViewById(R.id.themeItemTopIcon));
	    this.bottomIcon = ((ImageView)localView.findViewById(R.id.themeItemBottomIcon));
	    this.shareIcon = ((ImageView)localView.findViewById(R.id.themeItemShareIcon));
	    this.titleView = ((TextView)localView.findViewById(R.id.themeItemTitle));
	    this.dividerView = localView.findViewById(R.id.themeItemDivider);
	    this.subtitleView = ((TextView)localView.findViewById(R.id.themeItemSubtitle));
	    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the view grows from 1x to 1.5x about its
	    // own centre over one second.
	    smallScaleAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, 1, 0.5F, 1, 0.5F);
	    smallScaleAnimation.setDuration(1000L);
	    // Mode 2 is REVERSE and the count is Integer.MAX_VALUE, so it keeps growing and shrinking
	    // back until cancelled.
	    smallScaleAnimation.setRepeatMode(2);
	    smallScaleAnimation.setRepeatCount(2147483647);
	    // Same pulse, but reaching 2x instead of 1.5x.
	    largeScaleAnimation = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F, 1, 0.5F, 1, 0.5F);
	    largeScaleAnimation.setDuration(1000L);
	    largeScaleAnimation.setRepeatMode(2);
	    largeScaleAnimation.setRepeatCount(2147483647);
	  }

	  public final ImageView getPreviewImage()
	  {
	    return this.previewImage;
	  }

	  public final ImageView getShareIcon()
	  {
	    return this.shareIcon;
	  }

	  public final TextView getSubtitleView()
	  {
	    return this.subtitleView;
	  }

	  public final ImageView getCoverImage()
	  {
	    return this.coverImage;
	  }

	  public final TextView getTitleView()
	  {
	    return this.titleView;
	  }

	  /**
	   * Same ImageView as getPreviewImage.
	   */
	  public final ImageView getThumbnailView()
	  {
	    return this.previewImage;
	  }

	  /**
	   * The top icon; the bottom icon is returned by getMarkView.
	   */
	  public final ImageView getIconView()
	  {
	    return this.topIcon;
	  }

	  /**
	   * The "new" mark.
	   */
	  public final View getMarkView()
	  {
	    return this.bottomIcon;
	  }
	}

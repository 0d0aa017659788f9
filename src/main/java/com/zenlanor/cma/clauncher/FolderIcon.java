/*
 * Builds and paints a launcher folder's icon and takes items dropped onto it. create() inflates
 * the view, gives it its own Folder bound to the same FolderItemBase, and registers the icon as
 * that info's listener, so item, title and theme changes redraw it. dispatchDraw paints up to nine
 * member icons as a 3×3 grid over the preview background, sized by updateSizes and placed by
 * computeTransform, or a single centerTransform drawable while singleIconMode is set. Drops arrive
 * through handleDrop, addItemFromView or addShortcutFromView, which all end in
 * addItemWithAnimation. openRing and closeRing drive the FolderBounceAnimator hover ring on the
 * enclosing cell layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.FloatAnimator;
import com.zenlanor.cma.resolver.AppTitleResolver;
import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderIcon extends LinearLayout implements ThemeListener, ItemChangeListener {
	/**
	 * Static, so one flag is shared by every FolderIcon; any instance's onSaveInstanceState sets
	 * it to true.
	 */
	static boolean sSaveStatePending = true;
	/**
	 * Set to true when a drag view starts flying into this icon's preview.
	 */
	boolean animatingDrop;
	/**
	 * Set by scheduleReopen and cleared by endBounce.
	 */
	boolean reopenPending;
	boolean dropPending;

	Folder folder;
	FolderItemBase info;
	FolderBounceAnimator ringAnimator = null;
	/**
	 * 150 normally, 130 while a reopen is pending; endBounce restores 150.
	 */
	int delayMs = 150;

	/**
	 * Starts at -1 so the first updateSizes call recomputes even when the measured width is 0.
	 */
	private int lastMeasuredWidth = -1;

	private int previewWidth;// 单个图标图片的尺寸
	private int previewInnerSize;// 层叠内容的size
	public boolean singleIconMode = false;

	/**
	 * Reused for every slot in dispatchDraw and for the drop target slot, so drawing allocates no
	 * new transforms.
	 */
	FolderIconTransform previewTransform = new FolderIconTransform(this, 0.0f, 0.0f, 0.0f);
	/**
	 * Holds the single drawable painted while singleIconMode is set; animatePreviewIcon assigns
	 * it.
	 */
	FolderIconTransform centerTransform = new FolderIconTransform(this, 0.0f, 0.0f, 0.0f);

	ImageView previewBackground;// 整个folder背景
	BubbleTextView label;
	Launcher launcher;

	int paddingX;// 层叠内容到previewBackground左边距
	int paddingY;// 层叠内容到previewBackground顶部边距

	/**
	 * iconSize, iconGap and previewScale are derived together in updateSizes and change only when
	 * the widths it is given change.
	 */
	float iconSize;// 层叠内容单个宽度
	float iconGap;
	float previewScale;

	Rect tmpRect = new Rect();// 临时参数

	boolean pendingLayout = false;
	int iconPadding;

	/**
	 * Captured in create before any theme colour overwrites the hint, so it can be restored when
	 * the theme gives -1.
	 */
	ColorStateList hintColors;// folder标题默认色彩

	public FolderIcon(final Context context) {
		this(context, null);
	}

	public FolderIcon(final Context context, final AttributeSet set) {
		super(context, set);
		iconPadding = AppUtils.dipToPx(8);
	}

	static FolderIcon create(final Launcher launcher, final ViewGroup viewGroup, final FolderItemBase info) {
		final FolderIcon folderIcon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, viewGroup, false);
		folderIcon.label = (BubbleTextView) folderIcon.findViewById(R.id.folder_icon_name);
		folderIcon.label.setText(info.title);
		folderIcon.previewBackground = (ImageView) folderIcon.findViewById(R.id.preview_background);
		// itemType 1 marks a drawer folder: it gets a top offset, and a locked one gives its label
		// the same offset instead of the drawer icon padding. Other folders keep their layout
		// padding.
		if (info.itemType == 1) {
			final Resources resources = launcher.getResources();
			final int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.app_icon_top_offset);
			folderIcon.setPadding(0, dimensionPixelSize, 0, 0);
			if (info.isLocked) {
				folderIcon.label.setPadding(0, dimensionPixelSize, 0, 0);
			} else {
				folderIcon.label.setPadding(0, resources.getDimensionPixelSize(R.dimen.drawer_fold_icon_drawable_padding), 0, 0);
			}
			folderIcon.label.setNoShadow(true);
		}
		// isModified is cleared after prepare because dispatchDraw and canAcceptItem both ignore
		// the folder while it is true.
		info.prepare();
		info.isModified = false;
		folderIcon.setTag(info);
		folderIcon.setOnClickListener(launcher);
		folderIcon.info = info;
		folderIcon.launcher = launcher;
		folderIcon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), new Object[] { info.title }));
		// Each icon owns its own Folder; both are bound to the same info, so the folder's item
		// count drives this icon's preview.
		final Folder folder = Folder.inflateFolder(launcher);
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(folderIcon);
		folder.bindFolderInfo(info);
		folderIcon.folder = folder;
		folderIcon.ringAnimator = new FolderBounceAnimator(launcher, folderIcon);
		info.addListener(folderIcon);
		// Read from the folder's name field before the theme colour replaces it.
		folderIcon.hintColors = folderIcon.folder.nameEditText.getHintTextColors();
		ThemeManager.getInstance();
		final int textColor = ThemeManager.getCurrentTheme().getTextColor();
		// -1 is also opaque white, so a theme colour of -1 is treated as no theme colour: the text
		// turns white and the name field's hint goes back to its original colours.
		if (textColor != -1) {
			folderIcon.label.setTextColor(textColor);
			folderIcon.folder.nameEditText.setTextColor(textColor);
			folderIcon.folder.nameEditText.setHintTextColor(textColor);
		} else {
			folderIcon.label.setTextColor(-1);
			folderIcon.folder.nameEditText.setTextColor(-1);
			folderIcon.folder.nameEditText.setHintTextColor(folderIcon.hintColors);
		}
		return folderIcon;
	}

	private FolderIconTransform computeTransform(final int index, final FolderIconTransform item) {
		// 计算n个图标水平和垂直位置,层叠内容
		final float iconSize = this.iconSize;
		// Row-major grid with three columns. Example with iconSize 24 and iconGap 3: index 4 is
		// column 1, row 1, so x = y = 24 + 2·3 = 30. Index 9 falls to column 0 of a fourth row,
		// below the 3×3 grid.
		final int column = index % 3;
		final int row = index / 3;
		final float transX = iconSize * column + (column + 1) * iconGap;
		final float transY = iconSize * row + (row + 1) * iconGap;
		// Given an existing transform, its fields are overwritten and the same object is returned;
		// only a null argument allocates.
		if (item == null) {
			return new FolderIconTransform(this, transX, transY, previewScale);
		}
		item.x = transX;
		item.y = transY;
		item.scale = previewScale;
		return item;
	}

	private void updateSizes(final int previewWidth, final int lastMeasuredWidth) {
		// Skipped unless either width differs from the cached one.
		if (this.previewWidth != previewWidth || lastMeasuredWidth != this.lastMeasuredWidth) {
			this.previewWidth = previewWidth;// 单个图标图片的width和height
			this.lastMeasuredWidth = lastMeasuredWidth;
			this.previewInnerSize = FolderBounceAnimator.previewSize - FolderBounceAnimator.previewPadding * 2;// 层叠内容的size
			final int previewPadding = FolderBounceAnimator.previewPadding;
			this.paddingY = previewPadding;
			this.paddingX = previewPadding;// 层叠图案到左边和顶部的边距
			// The factors make three icons plus four gaps exactly fill the inner width: 3·s·w +
			// 4·(s·w/8) = 3.5·s·w = w − 2·padding. Example: w = 96, padding 6 gives scale 84/336 =
			// 0.25, iconSize 24, iconGap 3, and 3·24 + 4·3 = 84.
			this.previewScale = ((float) this.previewWidth - 2.0f * this.paddingX) / (3.5f * this.previewWidth);// 单个图标在预览中的缩放比例
			this.iconSize = this.previewWidth * this.previewScale;// 单个图标的大小
			this.iconGap = 0.5f * this.iconSize / (1.0f + 3.0f);// 图标间距
		}
	}

	private void drawPreview(final Canvas canvas, final FolderIconTransform previewItem) {
		// 绘制层叠内容
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));// 开启抗锯齿和位图过滤
		// Translate and scale are applied inside save/restore, so each slot starts from the same
		// origin. A drawable bounded to previewWidth then covers previewWidth × scale pixels, e.g.
		// 96 × 0.25 = 24.
		canvas.save();// 保存画板
		canvas.translate(previewItem.x, previewItem.y);// transX和transY是层叠图标在预览区域中的偏移
		canvas.scale(previewItem.scale, previewItem.scale);// scale是缩放因子
		final Drawable drawable = previewItem.drawable;
		if (drawable != null) {
			drawable.setBounds(0, 0, this.previewWidth, this.previewWidth);// 设置层叠图标大小
			drawable.setFilterBitmap(true);// 过滤器
			// Tints the icon black at overlayAlpha; an alpha of 0 leaves it unchanged.
			drawable.setColorFilter(Color.argb(previewItem.overlayAlpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);// 滤镜,overlayAlpha是遮罩透明度
			drawable.draw(canvas);// 绘制
			// The drawable is the member TextView's own top compound drawable, so the tint and
			// filtering are undone at once to keep that view from being drawn with them.
			drawable.clearColorFilter();
			drawable.setFilterBitmap(false);
		}
		canvas.restore();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
	}

	private void updateSizesFromDrawable(final Drawable drawable) {
		// The drawable's intrinsic width becomes the per-icon preview size, and the icon's
		// measured width is the second cache key.
		this.updateSizes(drawable.getIntrinsicWidth(), this.getMeasuredWidth());
	}

	/**
	 * Without a drag view the item is added immediately. Otherwise the drag view flies to its
	 * preview slot over 400 ms, and FolderDropFinishRunnable is posted after the same 400 ms.
	 */
	private void addItemWithAnimation(final BaseItemInfo itemInfo2, View dragView, Rect rect, float scale, final int index, final Runnable runnable) {
		// -1 clears any grid cell; these values reach the database when addItem runs.
		itemInfo2.cellX = -1;
		itemInfo2.cellY = -1;
		// Set before either branch; the branch without a drag view resets the drop state right
		// away.
		this.launcher.getDropCoordinator().dropInProgress = true;
		if (dragView != null) {
			final DragLayer dragLayer = this.launcher.getDragLayer();
			final Rect fromRect = new Rect();
			dragLayer.getDescendantRectRelativeToSelf(dragView, fromRect);
			// With no target rect given, the target is this icon's own rect. The icon's scale is
			// set to 1 during the measurement so the rect is unscaled, and the factor
			// getDescendantRectRelativeToSelf returns becomes the scale used below. The cell
			// layout is shown for the measurement and hidden again, except during a launcher
			// transition.
			if (rect == null) {
				rect = new Rect();
				final Workspace workspace = this.launcher.getWorkspace();
				if (!this.launcher.isTransitioning() && this.getParent().getParent() instanceof CellLayout) {
					workspace.showCellLayout((CellLayout) this.getParent().getParent());
				}
				final float scaleX = ViewPropertyCompat.getScaleX(this);
				final float scaleY = ViewPropertyCompat.getScaleY(this);
				ViewPropertyCompat.setScaleX(this, 1.0f);
				ViewPropertyCompat.setScaleY(this, 1.0f);
				scale = dragLayer.getDescendantRectRelativeToSelf(this, rect);
				ViewPropertyCompat.setScaleX(this, scaleX);
				ViewPropertyCompat.setScaleY(this, scaleY);
				if (!this.launcher.isTransitioning() && this.getParent().getParent() instanceof CellLayout) {
					workspace.hideCellLayout((CellLayout) this.getParent().getParent());
				}
			}
			this.animatingDrop = true;
			// The grandparent's vertical translation is added to y below so the target follows a
			// shifted page.
			final float translationY = ViewPropertyCompat.getTranslationY((View) this.getParent().getParent());
			final int[] slotCenter = new int[2];
			// Indexes above 9 share slot 9, the first slot of the hidden fourth row.
			this.previewTransform = this.computeTransform(Math.min(9, index), this.previewTransform);
			this.previewTransform.x += this.paddingX;
			this.previewTransform.y += this.paddingY;
			// Slot centre in icon coordinates. Example with the sizes above and index 1: x = 24 +
			// 2·3 + 6 = 36, and 36 + 0.25·96/2 = 48.
			final float centerX = this.previewTransform.x + this.previewTransform.scale * this.previewWidth / 2.0f;
			final float centerY = this.previewTransform.y + this.previewTransform.scale * this.previewWidth / 2.0f;
			slotCenter[0] = Math.round(centerX);
			slotCenter[1] = Math.round(centerY);
			final float itemScale = this.previewTransform.scale;
			slotCenter[0] = Math.round(slotCenter[0] * scale);
			slotCenter[1] = (int) (translationY + Math.round(slotCenter[1] * scale));
			// Shifting by the slot centre minus half the drag view's size puts the drag view's
			// centre on the slot.
			rect.offset(slotCenter[0] - dragView.getMeasuredWidth() / 2, slotCenter[1] - dragView.getMeasuredHeight() / 2);
			float finalAlpha;
			// Items landing in a visible slot end half transparent; from the tenth item on, the
			// drag view fades out completely.
			if (index < 9) {
				finalAlpha = 0.5f;
			} else {
				finalAlpha = 0.0f;
			}
			dragLayer.animateView(dragView, fromRect, rect, finalAlpha, itemScale * scale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, false);
			this.postDelayed(new FolderDropFinishRunnable(this, itemInfo2), 400L);
		} else {
			// Without a drag view the item is stored, the caller's runnable runs synchronously and
			// the drop state returns to 0 in the same call.
			this.addItem(itemInfo2);
			if (runnable != null) {
				runnable.run();
			}
			this.singleIconMode = false;
			this.launcher.getDropCoordinator().setDropState(0);
		}
	}

	private void animatePreviewIcon(final Drawable drawable) {
		this.updateSizesFromDrawable(drawable);
		final FolderIconTransform transform = computeTransform(0, null);
		// Centres the drawable in the preview's inner area. The subtraction and halving are
		// integer arithmetic before the float conversion, e.g. (84 − 96)/2 = -6.
		final float offsetX = (this.previewInnerSize - drawable.getIntrinsicWidth()) / 2;
		final float offsetY = (this.previewInnerSize - drawable.getIntrinsicHeight()) / 2;
		this.centerTransform.drawable = drawable;
		// Over 350 ms the animator runs from 0 to 1; FolderIconAnimUpdate gets the centred offset
		// and the slot-0 target, and FolderAnimListener is attached to the same animator.
		final FloatAnimator animator = FloatAnimator.of(0.0f, 1.0f);
		animator.addUpdateListener(new FolderIconAnimUpdate(this, offsetX, transform, offsetY));
		animator.addListener(new FolderAnimListener(this));
		animator.setDuration(350L);
		animator.start();
	}

	/**
	 * Drawer folders (itemType 1) accept only AppInfo. Other folders accept itemType 0 or 1. The folder
	 * itself, a folder whose info is modified, and excluded items are always rejected.
	 */
	private boolean canAcceptItem(final BaseItemInfo itemInfo2) {
		boolean accepted = false;
		final boolean isAppOrShortcut = itemInfo2.itemType == 0 || itemInfo2.itemType == 1;
		boolean acceptable = false;
		if (this.info.itemType == 1) {
			acceptable = itemInfo2 instanceof AppInfo;
		} else {
			acceptable = isAppOrShortcut;
		}
		if (acceptable && itemInfo2 != this.info && !this.info.isModified && !AppTitleResolver.isExcluded(itemInfo2)) {
			accepted = true;
		}
		return accepted;
	}

	private void openRing() {
		// A drawer folder sits in a PagedViewCellLayout, any other folder in a CellLayout. The
		// ring is placed at the icon's cell and handed to that layout. With any other layout
		// params nothing happens.
		if (info.itemType == 1) {
			PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) getLayoutParams();
			PagedViewCellLayout pagedViewCellLayout = (PagedViewCellLayout) getParent().getParent();
			ringAnimator.setPosition(lp.cellX, lp.cellY);
			ringAnimator.setParent(pagedViewCellLayout);
			ringAnimator.animateOpen();
			pagedViewCellLayout.setFolderRingAnimator(ringAnimator);
			return;
		}
		if (getLayoutParams() instanceof CellLayout.LayoutParams) {
			final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.getLayoutParams();
			final CellLayout cellLayout = (CellLayout) this.getParent().getParent();
			this.ringAnimator.setPosition(lp.cellX, lp.cellY);
			this.ringAnimator.setParent(cellLayout);
			this.ringAnimator.animateOpen();
			cellLayout.setFolderRingAnimator(this.ringAnimator);
		}
	}

	final ImageView getPreviewBackground() {
		return this.previewBackground;
	}

	@Override
	public final void onThemeChanged(Observable observable, ThemeResolver themeResolver) {
		// Only a UserFolderInfo has contents to re-icon: custom icons reload from the database,
		// all others are looked up in the new icon cache by intent.
		if (this.info instanceof UserFolderInfo) {
			final Iterator<ShortcutInfo> iterator = ((UserFolderInfo) this.info).contents.iterator();
			while (iterator.hasNext()) {
				final ShortcutInfo shortcutInfo = iterator.next();
				if (shortcutInfo.isCustomIcon) {
					shortcutInfo.loadFromDatabase(getContext(), themeResolver.iconCache);
				} else {
					shortcutInfo.icon = themeResolver.iconCache.getIcon(shortcutInfo.intent);
				}
			}
		}
		this.folder.contentLayout.getCellContainer().applyTheme(observable, themeResolver);
		// The text colour update is registered as a callback only when an observable is given.
		if (observable != null) {
			observable.addCallback(new FolderTextColorUpdater(this));
		}
	}

	public final void addItemFromView(final ItemInfo destInfo, final View destView, final ItemInfo sourceInfo, final View dragView, final Rect rect, final float scale) {
		// Index 1 of getCompoundDrawables is the top drawable, the target item's icon. It sizes
		// the preview before the dragged item is animated into slot 1 and the target's icon glides
		// into slot 0.
		final Drawable drawable = ((TextView) destView).getCompoundDrawables()[1];
		this.updateSizes(drawable.getIntrinsicWidth(), destView.getMeasuredWidth());
		this.addItemWithAnimation(sourceInfo, dragView, rect, scale, 1, null);
		this.animatePreviewIcon(drawable);
		// Posted after 350 ms, the length of the preview animation started just above.
		this.postDelayed(new FolderIconBindItemRunnable(this, destInfo), 350L);
	}

	public final void addShortcutFromView(final ShortcutInfo sourceInfo, final View view, final ShortcutInfo shortcutInfo, final View dragView, final Rect rect, final float scale, final Runnable runnable) {
		// Same sequence as addItemFromView, but the caller's runnable is passed on and
		// FolderIconBindInfoRunnable binds sourceInfo after 350 ms.
		final Drawable drawable = ((TextView) view).getCompoundDrawables()[1];
		this.updateSizes(drawable.getIntrinsicWidth(), view.getMeasuredWidth());
		this.addItemWithAnimation(shortcutInfo, dragView, rect, scale, 1, runnable);
		this.animatePreviewIcon(drawable);
		this.postDelayed(new FolderIconBindInfoRunnable(this, sourceInfo), 350L);
	}

	public final boolean acceptDrop(final Object dragInfo) {
		return this.canAcceptItem((BaseItemInfo) dragInfo);
	}

	public final void addItem(final BaseItemInfo itemInfo2) {
		// Places the new item after the current last one: a last sortOrder of 4 gives 5. An empty
		// folder, or an info that is not a UserFolderInfo, gives 0.
		int sortOrder = 0;
		if (this.info instanceof UserFolderInfo) {
			final ArrayList<ShortcutInfo> contents = ((UserFolderInfo) this.info).contents;
			final int size = contents.size();
			if (size > 0) {
				sortOrder = contents.get(size - 1).sortOrder + 1;
			}
		}
		this.info.completeAdd(itemInfo2);
		// The items of a drawer folder are AppInfo and are stored through the drawer table. All
		// other items must be ShortcutInfo.
		if (this.info.itemType == 1) {
			FavoritesDatabase.moveItemToContainer(this.launcher, (AppInfo) itemInfo2, this.info.id, true);
		} else {
			((ShortcutInfo) itemInfo2).sortOrder = sortOrder;
			// cellX and cellY are -1 here when the call comes through addItemWithAnimation.
			LauncherModel.addOrMoveItemInDatabase(this.launcher, itemInfo2, this.info.id, 0, itemInfo2.cellX, itemInfo2.cellY);
		}
	}

	public final boolean isLabelVisible() {
		return this.label.getVisibility() == View.VISIBLE;
	}

	public final void setLabelVisible(final boolean visible) {
		if (visible) {
			this.label.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, so the label keeps its layout space and the icon does not shift.
			this.label.setVisibility(View.INVISIBLE);
		}
	}

	public final float getInnerWidth() {
		// Width of the 3×3 grid area: 96 − 2·6 = 84 with the sizes above.
		return (float) (this.previewWidth - this.paddingX * 2);
	}

	public final void scheduleReopen() {
		// Does nothing for a detached icon or an empty folder; otherwise it shortens delayMs until
		// endBounce and reopens the ring.
		if (this.getParent() != null && this.info.getItemCount() != 0) {
			this.reopenPending = true;
			this.delayMs = 130;
			this.openRing();
		}
	}

	/** The end of a bounce: the icon's defaults are back. */
	final void endBounce() {
		this.reopenPending = false;
		this.delayMs = 150;
	}

	public final void closeRing() {
		this.ringAnimator.animateClose();
	}

	@Override
	public final void onTitleChanged(final CharSequence title) {
		this.label.setText(title.toString());
		this.setContentDescription(String.format(this.mContext.getString(R.string.folder_name_format), title));
	}

	@Override
	public final void onItemAdded(final BaseItemInfo itemInfo2) {
		// Drops the reflection layout's cached copy of this icon so the next draw shows the new
		// contents.
		if (this.getParent() instanceof IconReflectionLayout) {
			((IconReflectionLayout) this.getParent()).removeCachedView(this);
		}
		this.invalidate();
		this.requestLayout();
	}

	@Override
	public final void onItemRemoved(final BaseItemInfo itemInfo2) {
		if (this.getParent() instanceof IconReflectionLayout) {
			((IconReflectionLayout) this.getParent()).removeCachedView(this);
		}
		this.invalidate();
		this.requestLayout();
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Children, including the preview background, are drawn first so the stacked icons appear
		// on top of them.
		super.dispatchDraw(canvas);
		// Nothing is stacked while the folder is empty and not in single-icon mode, while the
		// folder is animating, or while the info is modified.
		if (this.folder != null && (this.folder.getItemCount() != 0 || this.singleIconMode) && !this.folder.animating && !this.info.isModified) {
			final ArrayList<View> itemViews = this.folder.getItemViews(false);
			if (this.singleIconMode) {
				this.updateSizesFromDrawable(this.centerTransform.drawable);
			} else {
				// The first item's top drawable sets the preview size for every slot.
				this.updateSizesFromDrawable(((TextView) itemViews.get(0)).getCompoundDrawables()[1]);
			}
			canvas.save();
			canvas.translate(this.previewBackground.getLeft() + this.paddingX, this.previewBackground.getTop() + this.paddingY);
			final int min = Math.min(itemViews.size(), 9);
			if (!this.singleIconMode) {
				// Runs from the last slot to the first, so lower indexes are painted last; at most
				// nine items are drawn.
				for (int i = min - 1; i >= 0; --i) {
					final Drawable drawable = ((TextView) itemViews.get(i)).getCompoundDrawables()[1];
					this.previewTransform = this.computeTransform(i, this.previewTransform);
					(this.previewTransform).drawable = drawable;
					this.drawPreview(canvas, this.previewTransform);
				}
			} else {
				this.drawPreview(canvas, this.centerTransform);
			}
			canvas.restore();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Marks saved state for all FolderIcons at once, since the flag is static.
		sSaveStatePending = true;
		return super.onSaveInstanceState();
	}

	public final void handleDrop(final DragObject dragObject) {
		// Always true, so fromFolderDrag below depends only on isFolderDrag and isOpenFolder.
		final boolean fromFolderDrag = true;
		BaseItemInfo itemInfo;
		if (dragObject.dragInfo instanceof AppInfo && this.info instanceof UserFolderInfo) {
			// A desktop folder holds shortcuts: an app from the drawer joins as a new one.
			itemInfo = new ShortcutInfo((AppInfo) dragObject.dragInfo);
			// id -1 and itemType 0 give the new shortcut a fresh database row instead of the app's
			// entry.
			itemInfo.id = -1L;
			itemInfo.itemType = 0;
		} else if (dragObject.dragInfo instanceof AppInfo) {
			itemInfo = (AppInfo) dragObject.dragInfo;
		} else if (dragObject.dragInfo instanceof FolderItemBase) {
			// A dragged folder is never nested; the drop is ignored.
			return;
		} else {
			itemInfo = (ShortcutInfo) dragObject.dragInfo;
		}
		this.folder.cancelCollapse();
		final boolean isOpenFolder = this.launcher.getWorkspace().getOpenFolder() == this.folder;
		// Skips the fly-in for an external or folder drag into a drawer folder, or when this
		// folder is the open one. With animations turned off the drag view is also dropped below.
		final int skipAnimation = ((this.info.itemType == 1 && (dragObject.isExternal || dragObject.isFolderDrag)) || isOpenFolder) ? 1 : 0;
		final View dragView;
		if (skipAnimation == 0 && AnimationSettings.isEnabled()) {
			dragView = dragObject.dragView;
		} else {
			dragView = null;
		}
		itemInfo.fromFolderDrag = (dragObject.isFolderDrag && isOpenFolder && fromFolderDrag);
		// The current item count is the new item's slot, e.g. 3 items put it in slot 3.
		this.addItemWithAnimation(itemInfo, dragView, null, 1.0f, this.info.getItemCount(), dragObject.dropRunnable);
	}

	public final void onDragEnter(final Object dragInfo) {
		// The ring opens only for items that acceptDrop would also accept.
		if (this.canAcceptItem((BaseItemInfo) dragInfo)) {
			this.openRing();
		}
	}

	@Override
	public final void onChangesApplied() {
		this.invalidate();
		this.requestLayout();
	}
}

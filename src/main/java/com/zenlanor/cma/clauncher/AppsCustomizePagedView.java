/*
 * Shows the drawer's items, which are apps and folders, as a row of grid pages, and lets the user
 * reorder them by dragging, merge two apps into a new folder, or drop an app onto an existing
 * folder. The list items is the single source of order: entry i sits on page i / (columnCount *
 * rowCount), and layoutPage, updateCellIndices and saveItems all work from it. During a drag the
 * dragged view is taken off its page, leaving a vacancy tracked by emptyCell and emptyCellPage.
 * onDragOver moves that vacancy toward the hovered cell, directly or through timed callbacks,
 * using updateReorder and the cross-page shifts, and finishDrag or onDrop fills it. Page children
 * are stored in reverse order, and additions, removals and resorts that arrive while dragging, or
 * while a folder is open and the drawer is visible, are queued for flushPendingUpdates.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResolver;
import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener, View.OnKeyListener, ThemeListener, DragSource, DragTarget, DragScroller, DragListener {
	
	private final LayoutInflater inflater;
    /**
     * Ordered drawer entries. It is null until setItems and again after releaseItems, which is
     * exactly what hasItems tests. An entry's position in this list, not any stored field, decides
     * its page and cell.
     */
    ArrayList<ItemInfo> items;
    
    private IconCache iconCache;
    /**
     * Set by onDataReady when the estimated cell height is too small. From then on app icons get a
     * tighter drawable padding and folders are marked compact.
     */
    boolean compactIcons;
    
    /**
     * Column and row limits read from the styled attributes, or -1 when absent. computeGridSize
     * uses them to lower its 4x5 default.
     */
    private int cellCountXAttr;
    private int cellCountYAttr;
    /**
     * Scratch layout that is never added to this view. It is used only to work out how many cells
     * fit and how tall a cell would be.
     */
    private PagedViewCellLayout measureLayout;
    /**
     * ceil(itemCount / cells per page), refreshed by updatePageCount. It can differ from
     * getChildCount while pages are being added, removed or rebuilt.
     */
    private int pageCount;
    private int widgetPageCount;
    private int itemCount;

    /**
     * Used by screenScrolled to ease how far a page that is scrolling away shrinks toward
     * scaleMin.
     */
    public ZoomInterpolator scrollInterpolator = new ZoomInterpolator();
    public AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9f);

    Launcher launcher;
    private DragController dragController;
    private Canvas canvas = new Canvas();
    /**
     * The one timer behind delayed reorders. onDragOver reschedules it only after
     * resetReorderState(true) has cancelled it, so at most one reorder is ever pending.
     */
    private DelayedTask hoverTimer = new DelayedTask();

    private boolean dragging = false;
    ItemInfo draggedItem = null;
    /**
     * Half the app icon size in pixels. A drag point whose distanceToCell result is at most this
     * counts as over the item in that cell, which allows folder creation and drops onto folders.
     */
    private float dropDistance;

    private boolean firstLoad = true;
    
    /**
     * One of the DRAG_STATE_ values below. setDragState is the only place in this class that
     * writes it.
     */
    private int dragState = DRAG_STATE_NONE;
    private FolderIcon hoveredFolderIcon = null;
    /**
     * NONE has no special mode, REORDERING is the mode that makes onDragExit arm a folder drop,
     * and FOLDER means an existing folder icon is being hovered.
     */
    static final int DRAG_STATE_NONE = 0;
    static final int DRAG_STATE_REORDERING = 1;
    static final int DRAG_STATE_FOLDER = 2;
    
    /**
     * Changes that arrived while they could not be applied. flushPendingUpdates applies them and
     * then clears both lists.
     */
    private ArrayList<AppInfo> pendingAddedApps = new ArrayList<AppInfo>();
	private ArrayList<AppInfo> pendingRemovedApps = new ArrayList<AppInfo>();
    private boolean pendingSort = false;
    
	private View draggedView = null;
    /**
     * Reused buffer: computeDragOffset writes the drag view's centre in this view's coordinates,
     * and mapDragPoint then converts it into the target page's local coordinates.
     */
    private float[] dragPoint = new float[2];
    /**
     * Inverse of the target page's transform, kept between calls. It stays the identity until a
     * device with view transforms writes it.
     */
    private Matrix inverseMatrix = new Matrix();
    
    /**
     * Cell under the drag point on dragTargetLayout, written by pointToCell in onDragOver and
     * onDrop.
     */
    int[] hoverCell = new int[2];
    private View lastHoverView = null;
    /**
     * Schedules FolderCreationCallback when an app hovers over another app. cancelPendingReorder
     * and setDragState cancel it.
     */
    private final DelayedTask folderCreationTimer = new DelayedTask();
    
	FolderBounceAnimator folderRingAnimator = null;
	
    /**
     * Set by onDragExit when the drag was in REORDERING mode. The next onDrop reads it to decide
     * on folder creation and then clears it.
     */
    private boolean folderDropPending = false;
    /**
     * True between onEnterScrollArea and onExitScrollArea or resetDropTarget. While it is set,
     * onDragOver does nothing.
     */
    private boolean pageChangePending = false;

    /**
     * Last cell a reorder was scheduled for. Setting it to -1,-1 makes onDragOver treat whatever
     * cell is hovered next as new.
     */
    int[] lastEmptyCell = new int[2];
    /**
     * Vacancy cell left by the dragged item, or -1,-1 when there is none. emptyCellPage gives the
     * page it lies on.
     */
    int[] emptyCell = { -1, -1 };
    /**
     * View currently painted with the search-locate background. A touch down, a key press or
     * clearHighlight resets it.
     */
    View highlightedView = null;
    
    /**
     * Page that is highlighted and receives drag events. resetDropTarget only un-highlights it, so
     * it stays set between drags.
     */
    private PagedViewCellLayout dragTargetLayout = null;
    
    /**
     * 空单元所在的页，-1 表示没有。
     */
    int emptyCellPage;
    int pendingPageIndex = 0;
    /**
     * Set when onDrop has already put the dragged item into a folder. The finishDrag that follows,
     * finding no vacancy, clears the flag and still reports success.
     */
    private boolean ignoreNextDrop;
    /**
     * Together with touchDownTime, holds back reordering for 400 ms after a drag from another
     * source enters. It is false while that wait is running.
     */
    boolean dragEnterAllowed = true;
    long touchDownTime;

    /**
     * 为 true 时只保存当前页的条目。
     */
    boolean pendingRefresh;

    /**
     * 为 true 时保存全部条目。
     */
    boolean needsRebuild;
    /**
     * Set by every scroll start and end, so the next saveItems writes the whole list instead of a
     * single page.
     */
    boolean pagesMoved;
    
    /**
     * 为 true 时跳过保存，直到再次被重置。
     */
    boolean saveLocked;
    
    /**
     * Set when an app is dropped onto a folder that had no items. Nothing else in this class reads
     * or clears it.
     */
    boolean folderChanged;
    /**
     * While true, onInterceptTouchEvent and onTouchEvent swallow touches, and onClick only
     * dismisses the bottom menu. onClick and the animated drop path set it.
     */
    public boolean clickLocked;

    /**
     * When true, updateReorder returns at once. removeEmptyFolder sets it; nothing in this class
     * clears it.
     */
    boolean ignoreDragUpdates;
    /**
     * Existing folder icon that the next layoutPage reuses for its folder instead of creating a
     * new one. It is cleared once placed.
     */
    private FolderIcon pendingFolderIcon;
    
    private ScreenNumView screenNumView;
    
    /**
     * The timer listener for reorders within one page. onDragOver installs it whenever the vacancy
     * is on the current page.
     */
    TimeoutListener reorderCallback = new ReorderCallback(this);
    
    /**
     * 第一次拖动延迟更长重排序的时间
     */
    boolean firstDragDelay;
    
    /**
     * Page-scroll effect values. The camera distance is multiplied by densityScale, scaleMin is
     * the smallest scale a receding page reaches, and pivot and degrees shape the edge rotation.
     */
    private static float cameraDistance = 6500;
    private static float scaleMin = 0.74f;
    private static float pivotFraction = 0.65f;
    private static float rotationDegrees = 22f;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppsCustomizePagedView, 0, 0);
        // Indices 0 and 1 follow the attribute order of the AppsCustomizePagedView styleable, read
        // as the column and row limits. A missing attribute yields -1.
        cellCountXAttr = a.getInt(0, -1);
        cellCountYAttr = a.getInt(1, -1);
        a.recycle();
        
        measureLayout = new PagedViewCellLayout(getContext());
        
        // Example: an icon size of 48 px gives a dropDistance of 24 px.
        dropDistance = 0.5f * getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        needsLayout = false;
        firstLoad = true;
    }
    
    private boolean hasItems() {
        return items != null;
    }

    /**
     * Recounts pages from the list. Example: 45 items in a 4x5 grid give ceil(45 / 20) = 3 pages,
     * 40 items give exactly 2, and an empty list gives 0.
     */
    private void updatePageCount() {
    	itemCount = items.size();
        final int itemsPerPage = columnCount * rowCount;
        pageCount = (int) Math.ceil((float) itemCount / itemsPerPage);
    }

    /**
     * Removes the highlight and ends any edge-scroll wait. dragTargetLayout itself is kept.
     */
    private void resetDropTarget() {
    	if (dragTargetLayout != null) {
            dragTargetLayout.setDragHighlight(false);
    		invalidate();
    	}
    	pageChangePending = false;
    }

    final void resetEmptyCell() {
    	// -1,-1 is the "no vacancy cell" marker that beginExternalDrag and finishDrag also rely
    	// on.
    	emptyCell[0] = -1;
        emptyCell[1] = -1;
    }

    /**
     * Rewrites every item's cellX and cellY from its list index alone; the page is implied by the
     * index and not stored. Example in a 4x5 grid: index 27 gives column 27 % 4 = 3 and row (27 %
     * 20) / 4 = 1.
     */
    final void updateCellIndices() {
        final int size = items.size();
        final int itemsPerPage = columnCount * rowCount;
        for (int i = 0; i <= size - 1; i++) {
            final ItemInfo item = items.get(i);
            final int cellX = i % columnCount;
            final int cellY = i % itemsPerPage / columnCount;

            item.cellX = cellX;
            item.cellY = cellY;
        }
    }

    private void clearFolderHover() {
    	if (hoveredFolderIcon != null) {
    		hoveredFolderIcon.closeRing();
    		hoveredFolderIcon = null;
        }
    }

    /**
     * Puts the vacancy on the last page. On a page flagged empty it goes to the cell for index
     * items.size(). On a full page it goes to (0, rowCount), one row past the grid, which the
     * shift routines treat as the slot after the last cell. Otherwise it goes to the page's next
     * free cell.
     */
    private void prepareEmptyCellPage() {
        emptyCellPage = getChildCount() - 1;
        final PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(emptyCellPage);

        if (emptyPageFlags.get(emptyCellPage)) {
            layout.getCellForIndex(items.size(), emptyCell);
        } else if (layout.isFull()) {
            emptyCell[0] = 0;
            emptyCell[1] = rowCount;
        } else {
            layout.getNextFreeCell(emptyCell);
        }
    }

    /**
     * 得到当前页（正在滚动时为目标页）的图标布局
     * @return 返回该页的图标布局
     */
    private PagedViewCellLayout currentPageLayout() {
        return (PagedViewCellLayout) getPageAt(nextPage == -1 ? currentPage : nextPage);
    }

    /**
     * Stops the folder-ring animation and any scheduled folder creation. The reorder timer is left
     * alone; resetReorderState handles that.
     */
    private void cancelPendingReorder() {
    	if (folderRingAnimator != null) {
    		folderRingAnimator.cancel();
    	}
    	folderCreationTimer.cancel();
    }

    private void dismissBottomMenu() {
    	final AllAppBottomMenu bottomMenu = launcher.appsCustomizeHost.getBottomMenu();
    	if (bottomMenu != null && bottomMenu.isShowing()) {
    		bottomMenu.dismiss();
    	}
    }
    
    // Intentionally empty.
    public static void onAllAppsBound() {}
    public static void onAppsResumed() {}
    public static void dumpState() {}

    /**
     * List index of a cell: page * cells per page + row * columns + column. Example in 4x5: page
     * 1, cell (2,3) gives 20 + 12 + 2 = 34.
     */
    private int getItemIndexAt(final int forPage, final int[] cell) {
    	PagedViewCellLayout layoutForPage = (PagedViewCellLayout) getPageAt(forPage);
        int offsetX = cell[0];
        int offsetY = cell[1];
        return (forPage * layoutForPage.getCellCount() + offsetY * layoutForPage.getCellCountX() + offsetX);
    }

    /**
     * 判断 e1 是否位于 e2 之后（先比较行，再比较列）
     * @param e1 元素1坐标
     * @param e2 元素2坐标
     * @return 比较的结果
     */
    private static boolean isAfter(int[] e1, int[] e2) {
    	final int x = e1[0];
        final int y = e1[1];
        // Example: (0,2) is after (3,1) because its row is greater, while (1,1) is not after
        // (3,1).
        return (y > e2[1] || (y == e2[1] && x > e2[0]));
    }
    
    /**
     * Slides the views between fromCell (exclusive) and toCell (inclusive) one step toward
     * fromCell, in reading order, so each view lands in the cell just freed; fromCell advances as
     * the walk goes. The walk runs forward when toCell comes after fromCell and backward
     * otherwise. currentItem, when given, is placed at toCell first. Cells whose view is not in
     * the child group are skipped but still advance fromCell. The return value is a view pushed
     * off the page, for the caller to carry on.
     */
    private static View shiftCells(final PagedViewCellLayout layout, View currentItem, int[] fromCell, int[] toCell) {
    	View removedItem = null;
    	int x = 0;
    	
        // 正向移动
        if (isAfter(toCell, fromCell)) {
        	// A forward walk starting at (0,0) frees the page's first slot by taking off its first
        	// view, which is returned for the caller to carry.
        	if (fromCell[0] == 0 && fromCell[1] == 0) {
        		removedItem = layout.getFirstItem();
        		layout.removeView(removedItem);
        	}
        	if (currentItem != null) {
        		layout.addItem(currentItem, -1, new PagedViewCellLayout.LayoutParams(toCell[0], toCell[1]));
        	}
        	// When fromCell is in the last column, nothing follows it on its row, so the walk
        	// starts at the next row.
        	x = (fromCell[0] >= layout.getCellCountX() - 1 ? 1 : 0);
            for (int y = (x != 0 ? fromCell[1] + 1 : fromCell[1]); y <= toCell[1]; y++) {
                // On fromCell's own row the walk starts just after it; on later rows it starts at
                // column 0. Full rows are walked until toCell's row, which stops at toCell's
                // column.
                final int firstColumn = (y == fromCell[1] ? fromCell[0] + 1 : 0);
                final int lastColumn = (y < toCell[1] ? layout.getCellCountX() - 1 : toCell[0]);
                for (int n = firstColumn; n <= lastColumn; n++) {
                	View item = layout.getItemAt(n, y);
                	CellGroup content = layout.getChildrenLayout();
                	// Only views actually held by the page's child group are moved. Each one takes
                	// fromCell as its new cell, in both its layout params and its ItemInfo.
                	if (content.indexOfChild(item) != -1) {
                		PagedViewCellLayout.LayoutParams params = (PagedViewCellLayout.LayoutParams) item.getLayoutParams();
                		ItemInfo iteminfo = (ItemInfo) item.getTag();
                		params.cellX = fromCell[0];
                		iteminfo.cellX = params.cellX;
                		params.cellY = fromCell[1];
                		iteminfo.cellY = params.cellY;
                		content.applyLayoutParams(params);
                		item.requestLayout();
                	}
                	fromCell[0] = n;
                	fromCell[1] = y;
                }
            }
        } else {// 反向移动
        	// A backward walk starting at (0, row count), the slot after the last cell, takes off
        	// the page's last view. The walk then starts from the cell getNextFreeCell reports.
        	if (fromCell[0] == 0 && fromCell[1] == layout.getCellCountY()) {
        		removedItem = layout.getLastItem();
        		layout.removeView(removedItem);
        		layout.getNextFreeCell(fromCell);
            }
        	if (currentItem != null) {
        		layout.addItem(currentItem, -1, new PagedViewCellLayout.LayoutParams(toCell[0], toCell[1]));
        	}
        	// When fromCell is in column 0, nothing precedes it on its row, so the walk starts on
        	// the previous row from its last column.
        	x = (fromCell[0] == 0 ? 1 : 0);
            for (int y = (x != 0 ? fromCell[1] - 1 : fromCell[1]); y >= toCell[1]; y--) {
                final int firstColumn = (y == fromCell[1] ? fromCell[0] - 1 : layout.getCellCountX() - 1);
                final int lastColumn = (y > toCell[1] ? 0 : toCell[0]);
                for (int n = firstColumn; n >= lastColumn; n--) {
                	View item = layout.getItemAt(n, y);
                	CellGroup content = layout.getChildrenLayout();
                	if (content.indexOfChild(item) != -1) {
                		PagedViewCellLayout.LayoutParams params = (PagedViewCellLayout.LayoutParams) item.getLayoutParams();
                		ItemInfo iteminfo = (ItemInfo) item.getTag();
                		params.cellX = fromCell[0];
                		iteminfo.cellX = params.cellX;
                		params.cellY = fromCell[1];
                		iteminfo.cellY = params.cellY;
                		content.applyLayoutParams(params);
                		item.requestLayout();
                	}
                	fromCell[0] = n;
                	fromCell[1] = y;
                }
            }
        }
        return removedItem;
    }

    /**
     * Inflates without attaching, so the caller adds the icon through addItem. This view receives
     * the icon's clicks, long clicks and keys.
     */
    private PagedViewIcon createAppIcon(ViewGroup parent, ItemInfo itemInfo) {
    	AppInfo appInfo = (AppInfo) itemInfo;
    	PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, parent, false);
        icon.applyFromAppInfo(appInfo);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnKeyListener(this);
        if (compactIcons) {
        	icon.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_top_offset));
        }
        return icon;
    }
    
    /**
     * 计算拖动view中心相对于触摸点的位置
     * @param outDragOffset 输出的坐标
     */
    private void computeDragOffset(int iconLeft, int iconTop, int touchX, int touchY, DragRect res, float[] outDragOffset) {
    	iconLeft += getResources().getDimensionPixelSize(R.dimen.dragViewOffsetX);
    	iconTop += getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
        // With the drag callers passing the drag position and the touch offset inside the drag
        // view, the result is the drag view's centre. Example: position (100,200) after the offset
        // dimensions, touch offset (30,40) and an 80x80 drag region give (100 - 30 + 40, 200 - 40
        // + 40) = (110, 200).
        final float lX = iconLeft - touchX + res.getDragRegion().width() / 2;
        final float lY = iconTop - touchY + res.getDragRegion().height() / 2;

        outDragOffset[0] = lX;
        outDragOffset[1] = lY;
    }

    /**
     * Pushes views forward from page oldPageIndex through page newPageIndex, where startCell first
     * names the free cell. The old page's last view is taken off and carried. Each following page
     * takes the carried view and hands its own overflow on through shiftCells, and the list is
     * rotated in step by swapItems. startCell is overwritten with the old page's free cell as
     * reported before that last view was removed.
     */
    final void shiftItemsForward(int oldPageIndex, int newPageIndex, int[] startCell) {
    	PagedViewCellLayout startPage = (PagedViewCellLayout) getPageAt(oldPageIndex);
        int[] endCell = new int[2];
        int[] targetCell = new int[2];
        int lastX = startCell[0];
        int lastY = startCell[1];

        View toRemove = startPage.getLastItem();
        startPage.getNextFreeCell(startCell);
        startPage.removeView(toRemove);

        int size = items.size();
        int itemsPerPage = columnCount * rowCount;
        int endIndex = newPageIndex * itemsPerPage + columnCount * lastY + lastX;
        // Without a last view to carry, startIndex equals endIndex, so the rotation below moves
        // nothing and only marks the list for a full save.
        int startIndex = toRemove != null ? (oldPageIndex + 1) * itemsPerPage - 1 : endIndex;
        
        // When the free cell's index equals the list length, the dragged item is appended with the
        // rank after the current last entry. This gives the rotation below an element at endIndex.
        if (endIndex == size) {
        	// 移动到列表的最后
        	final ItemInfo item = draggedItem;
        	item.appIndex = items.get(size - 1).appIndex + 1;
            items.add((AppInfo) draggedItem);
            size = items.size();
            updatePageCount();
        }

        // Moves the entry at endIndex down to startIndex, pushing every entry in between up by one
        // and exchanging ranks at each step.
        swapItems(items, startIndex, endIndex, false);

        for (int i = oldPageIndex + 1; i <= newPageIndex; i++) {
        	final PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(i);

            // A page flagged empty does no shifting. It carries a fresh icon for the list's last
            // entry only when the list leaves exactly one entry beyond full pages; otherwise
            // nothing is carried on.
            if (emptyPageFlags.get(i)) {
            	toRemove = null;
            	if (items.size() % itemsPerPage == 1) {
            		toRemove = createAppIcon(layout, items.get(size - 1));
            	}
            } else {
	            // The destination page shifts only from the original free cell; the pages in
	            // between shift from (0, row count), the slot after their last cell. Each walk
	            // ends at the cell resetCell writes into endCell.
	            if (i == newPageIndex) {
	            	targetCell[0] = lastX;
	                targetCell[1] = lastY;
	            } else {
	            	targetCell[0] = 0;
	                targetCell[1] = layout.getCellCountY();
	            }
	            PagedViewCellLayout.resetCell(endCell);
	            toRemove = shiftCells(layout, toRemove, targetCell, endCell);
            }
        }

        // A view still carried after the last page needs a page of its own. The new layout is
        // inserted as child 0, which getPageAt treats as the last page. If the current last page
        // is flagged empty, the new page is also flagged empty and left blank.
        if (toRemove != null) {
        	boolean createNewPage = emptyPageFlags.get(getChildCount() - 1);
            PagedViewCellLayout newLayout = new PagedViewCellLayout(getContext());
            configureLayout(newLayout);
            addView(newLayout, 0);
            if (createNewPage) {
            	emptyPageFlags.add(true);
            } else {
            	newLayout.addItem(toRemove, -1, new PagedViewCellLayout.LayoutParams(0, 0));
            	emptyPageFlags.add(false);
            }
            screenNumView.setPageInfo(pageCount, currentPage);
        }
    }

    /**
     * Closes the vacancy at startCell on page newPageIndex by pulling views back from page
     * oldPageIndex, each page handing its first view to the page before. With pendingDelete, the
     * entry at the vacancy is moved to the end of the list and removed, and ranks are not
     * exchanged. Without it, ranks are exchanged and the list keeps its length.
     */
    final void shiftItemsBackward(int oldPageIndex, int newPageIndex, int[] startCell, boolean pendingDelete) {
    	PagedViewCellLayout newPage = (PagedViewCellLayout) getPageAt(oldPageIndex);
        int[] endCell = new int[2];
        int[] targetCell = new int[2];
        int lastX = startCell[0];
        int lastY = startCell[1];

        int itemsPerPage = columnCount * rowCount;
        int startIndex = newPageIndex * itemsPerPage + columnCount * lastY + lastX;

        int size = items.size();
        // The list range ends at the list's last entry when deleting, or at the old page's first
        // index otherwise.
        int endIndex = pendingDelete ? size - 1 : oldPageIndex * itemsPerPage;
        
        // Moves the entry at startIndex up to endIndex, shifting the entries in between down by
        // one.
        shiftListItems(items, startIndex, endIndex, !pendingDelete, false);

        View toRemove = null;
        for (int i = oldPageIndex; i >= newPageIndex; i--) {
        	final PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(i);

            // For an empty-flagged page, the carried view becomes a fresh icon for list index
            // cells * i - 1, the previous page's last entry. Example: 20 cells and i = 2 gives
            // index 39. Nothing is shifted on such a page.
            if (emptyPageFlags.get(i)) {
            	if (i - 1 >= 0) {
            		final PagedViewCellLayout prevPage = (PagedViewCellLayout) getPageAt(i - 1);
                    if (prevPage.getItemCount() > 0) {
                    	toRemove = createAppIcon(layout, items.get(prevPage.getCellCount() * i - 1));
                    }
                }
            	continue;
            }
            
            if (i == newPageIndex) {
            	targetCell[0] = lastX;
                targetCell[1] = lastY;
            } else {
            	targetCell[0] = 0;
                targetCell[1] = 0;
            }
            // endCell receives the page's next free cell, where the backward walk starts.
            layout.getNextFreeCell(endCell);
            
            // Without deletion, the old page gives up its first view to be carried back and
            // startCell is reset. In every other case, the page shifts through shiftCells.
            if (i == oldPageIndex && !pendingDelete) {
            	toRemove = layout.getFirstItem();
            	layout.removeView(toRemove);
            	PagedViewCellLayout.resetCell(startCell);
            } else {
            	toRemove = shiftCells(layout, toRemove, targetCell, endCell);
            }
        }

        if (pendingDelete) {
            items.remove(size - 1);
            size = items.size();
            updatePageCount();
        }

        // After a deletion, a list length that is an exact multiple of the page size (for example
        // 40 with 20 per page) leaves the old last page unused. That page and its empty flag are
        // dropped.
        if (pendingDelete && size % newPage.getCellCount() == 0) {
        	removeView(newPage);
        	emptyPageFlags.remove(emptyPageFlags.size() - 1);
            screenNumView.setPageInfo(pageCount, currentPage);
        } 
    }

    /**
     * Converts a point in this view's coordinates into target's local coordinates: it adds the
     * scroll, subtracts target's position, and then applies the inverse of target's transform so
     * that scaled or rotated pages still map to the right cell.
     */
    @TargetApi(11)
    private void mapDragPoint(View target, float[] coords) {
        if (AnimationSettings.supportsViewTransforms()) {
        	Matrix m = target.getMatrix();

            m.invert(inverseMatrix);
        }

        // When transforms are unsupported, inverseMatrix is never written here and keeps its last
        // value, which is the identity unless it was set earlier.
        Matrix inverse = inverseMatrix;

        coords[0] = coords[0] + mScrollX - target.getLeft();
        coords[1] = coords[1] + mScrollY - target.getTop();
        
        inverse.mapPoints(coords);
    }

    /**
     * Every page gets the same grid, gaps and padding, so one cell index means the same place on
     * each page.
     */
    private void configureLayout(PagedViewCellLayout layout) {
        layout.setCellCount(columnCount, rowCount);
        layout.setGap(viewWidth, viewHeight);
        layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Moves list[j] down to index i by adjacent swaps, exchanging appIndex at each swap so ranks
     * stay in list order. Example: i = 2, j = 5 turns [a,b,c,d,e,f] into [a,b,f,c,d,e]. pages true
     * marks only the current page for saving (pendingRefresh), false marks the whole list
     * (needsRebuild).
     */
    private void swapItems(ArrayList<ItemInfo> list, int i, int j, boolean pages) {
    	int pos = j - i;
        while (pos > 0) {
        	ItemInfo iteminfo1 = list.get(j - 1);
        	ItemInfo iteminfo2 = list.set(j, iteminfo1);
        	list.set(j - 1, iteminfo2);
        	int tempPos = iteminfo1.appIndex;
        	iteminfo1.appIndex = iteminfo2.appIndex;
        	iteminfo2.appIndex = tempPos;
        	j--;
            pos--;
        }
        if (pages) {
        	pendingRefresh = true;
        } else {
        	needsRebuild = true;
        }
    }
    
    /**
     * Mirror of swapItems: moves list[i] up to index j. Example: i = 2, j = 5 turns [a,b,c,d,e,f]
     * into [a,b,d,e,f,c]. When swapRanks is false, each item keeps its own appIndex. refresh
     * chooses the save flag the same way swapItems does.
     */
    private void shiftListItems(ArrayList<ItemInfo> list, int i, int j, boolean swapRanks, boolean refresh) {
    	int pos = j - i;
		while (pos > 0) {
			ItemInfo iteminfo1 = list.get(i + 1);
			ItemInfo iteminfo2 = list.set(i, iteminfo1);
			list.set(i + 1, iteminfo2);
			if (swapRanks) {
				int tempPos = iteminfo1.appIndex;
				iteminfo1.appIndex = iteminfo2.appIndex;
				iteminfo2.appIndex = tempPos;
			}
			i++;
			pos--;
		}
        if (refresh) {
        	pendingRefresh = true;
        } else {
        	needsRebuild = true;
        }
    }
    
    /**
     * With false, this does nothing. With true, it cancels the reorder timer and forgets the last
     * target cell.
     */
    private void resetReorderState(boolean delayRunnable) {
    	if (delayRunnable) {
    		hoverTimer.cancel();
            lastEmptyCell[0] = -1;
            lastEmptyCell[1] = -1;
    	}
    }
    
    /**
     * Moves the vacancy at cell to targetCell on dragTargetLayout. The list entry at the vacancy's
     * index moves to the target's index, and each view in between is animated one step toward the
     * vacancy; cell advances only when animateItemTo reports a move. It returns early while
     * updates are frozen, when there is no vacancy, or when targetCell holds no view.
     */
    final void updateReorder(int[] cell, int[] targetCell) {
    	if (ignoreDragUpdates)	return;
    	
    	View overlappedView = dragTargetLayout.getItemAt(targetCell[0], targetCell[1]);
    	if (emptyCellPage == -1 || overlappedView == null)	return;
    	int startIndex = getItemIndexAt(currentPage, cell);
        int endIndex = getItemIndexAt(currentPage, targetCell);
        
        // A target after the vacancy means the views in between move back by one; otherwise they
        // move forward by one. In both cases the ranks are exchanged and only the current page is
        // marked for saving.
        if (isAfter(targetCell, cell)) {
        	shiftListItems(items, startIndex, endIndex, true, true);
        	// A vacancy in the last column has nothing after it on its row, so the walk starts on
        	// the next row.
        	final boolean isOutOfBounds = cell[0] >= dragTargetLayout.getCellCountX() - 1;
            for (int y = isOutOfBounds ? cell[1] + 1 : cell[1]; y <= targetCell[1]; y++) {
                
                final int firstColumn = (y == cell[1] ? cell[0] + 1 : 0);
                final int lastColumn = (y < targetCell[1] ? dragTargetLayout.getCellCountX() - 1 : targetCell[0]);
                for (int n = firstColumn; n <= lastColumn; n++) {
                	final View child = dragTargetLayout.getItemAt(n, y);
                    if (dragTargetLayout.animateItemTo(child, cell[0], cell[1])) {
                    	cell[0] = n;
                    	cell[1] = y;
                    }
                }
            }
        } else {
        	swapItems(items, endIndex, startIndex, true);
        	// A vacancy in column 0 has nothing before it on its row, so the walk starts on the
        	// previous row.
        	final boolean isOutOfBounds = cell[0] == 0;
            for (int y = isOutOfBounds ? cell[1] - 1 : cell[1]; y >= targetCell[1]; y--) {
                
                final int firstColumn = (y == cell[1] ? cell[0] - 1 : dragTargetLayout.getCellCountX() - 1);
                final int lastColumn = (y > targetCell[1] ? 0 : targetCell[0]);
                for (int x = firstColumn; x >= lastColumn; x--) {
                	final View child = dragTargetLayout.getItemAt(x, y);
                    if (dragTargetLayout.animateItemTo(child, cell[0], cell[1])) {
                        cell[0] = x;
                        cell[1] = y;
                    }
                }
            }
        }
    }

    /**
     * The vacancy came over from another page: it is the cell of the dragged item's place in the
     * list, on the current page, and then it moves under the drag.
     */
    final void moveVacancyToCurrentPage() {
        // Only the position within a page is kept. Example in 4x5: list index 27 gives cell 7,
        // that is column 3, row 1, on whatever page is current.
        final int cell = items.indexOf(draggedItem) % (columnCount * rowCount);
        emptyCellPage = currentPage;
        emptyCell[0] = cell % columnCount;
        emptyCell[1] = cell / columnCount;
        updateReorder(emptyCell, hoverCell);
    }

    /**
     * Runs only while no grid is set, meaning either count is at most zero, so once computed a
     * grid stays fixed. The 4x5 default is lowered by the styled limits when present, and
     * measureLayout decides how many cells fit in the given size up to those limits.
     */
    private void computeGridSize(int wSpec, int hSpec) {
    	int maxCountX = 4;
        int maxCountY = 5;
        
        if (columnCount <= 0 || rowCount <= 0) {
        	if (cellCountXAttr >= 0) {
        		maxCountX = Math.min(maxCountX, cellCountXAttr);
        	}
        	if (cellCountYAttr >= 0) {
        		maxCountY = Math.min(maxCountY, cellCountYAttr);
        	}
        	
            measureLayout.setGap(viewWidth, viewHeight);
            measureLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            measureLayout.calculateCellCount(wSpec, hSpec, maxCountX, maxCountY);
            columnCount = measureLayout.getCellCountX();
            rowCount = measureLayout.getCellCountY();
        }
    }

    /**
     * Merges the new apps into items through AppNameComparator.insertSorted.
     */
    private void addApps(ArrayList<AppInfo> list) {
    	AppNameComparator.insertSorted(mContext, list, items);
    }

    /**
     * Removes each app from where it sits. Entries with container -200, the value this class gives
     * items placed directly in the drawer list, leave the list. Any other container is looked up
     * as a folder: the app leaves that folder, and a folder left empty leaves the list, with its
     * database row deleted unless it is a default folder.
     */
    private void removeApps(ArrayList<AppInfo> list) {
    	int size = list.size();
		for (int i = 0; i < size; i++) {
			AppInfo appInfo = list.get(i);
			if (appInfo.container == -200L) {
				items.remove(appInfo);
				continue;
			}

			FolderItemBase folderInfo = (FolderItemBase) FavoritesDatabase.getFolderInfoMap().get(appInfo.container);
			folderInfo.completeRemove(appInfo);
			if (folderInfo.getItemCount() == 0) {
				items.remove(folderInfo);
				if (!folderInfo.isDefault) {
					FavoritesDatabase.removeItemFromDatabase(launcher, folderInfo);
				}
			}
		}
    }

    /**
     * Returns {page, index within page} for list index i, using child 0's grid, which every page
     * shares. Example in 4x5: 27 gives {1, 7}, and callers split 7 into column 7 % 4 = 3 and row 7
     * / 4 = 1.
     */
    private int[] cellPositionOf(int i) {
        int x = ((PagedViewCellLayout) getChildAt(0)).getCellCountX();
        int y = ((PagedViewCellLayout) getChildAt(0)).getCellCountY();

        int xValue = i / (x * y);
        int num = i % (y * x);
        return new int[] {xValue, num};
    }

    /**
     * 在拖动view时改变状态
     * @param dragState 新的拖动状态
     */
    final void setDragState(final int dragState) {
        this.dragState = dragState;
        
        switch (dragState) {
        // Leaving any mode closes a hovered folder ring and cancels folder creation. A scheduled
        // reorder survives, because resetReorderState(false) does nothing.
        case DRAG_STATE_NONE:
        	clearFolderHover();
        	cancelPendingReorder();
        	resetReorderState(false);
            break;
            
        // Reordering drops folder hover and cancels the reorder timer.
        case DRAG_STATE_REORDERING:
        	clearFolderHover();
        	resetReorderState(true);
            break;
            
        // Folder hover cancels folder creation and the reorder timer.
        case DRAG_STATE_FOLDER:
        	cancelPendingReorder();
        	resetReorderState(true);
            break;
            
        default:
            break;
        }
    }

    @Override
    protected final void init() {
    	super.init();
        layoutValid = false;
        getContext().getResources();
    }

    @Override
    protected final void onScrollProgress(float progress) {
    	applyScrollProgress(progress);
    }

    /**
     * Refills page index from the list: it removes the page's views and creates one view per
     * entry, from index * cells per page to the page's last index or the list's last entry. Each
     * item's cell is written from its offset within the page. Pages at or past pageCount are left
     * untouched, and a page whose first index is past the list stays empty.
     */
    @Override
    public final void layoutPage(int index) {
    	if (index >= pageCount)	return;
    	
    	final int itemsPerPage = columnCount * rowCount;
        PagedViewCellLayout content = (PagedViewCellLayout) getPageAt(index);
        content.removeAllItems();
        FolderIcon highlightIcon = null;
        
        // Example: page 2 of a 4x5 grid with 45 items would end at index 59, but 60 > 44, so max
        // is 44 and the page shows entries 40 to 44.
        final int max = index * itemsPerPage + itemsPerPage > itemCount - 1 ? itemCount - 1 : index * itemsPerPage + itemsPerPage - 1;
        ItemInfo info = null;
        if (index * itemsPerPage <= itemCount - 1) {
        	for (int j = (index * itemsPerPage); j <= max; j++) {
            	info = items.get(j);
            	// Example: entry 43 on page 2 is offset 3, giving cell (3,0).
            	int cellX = (j - index * itemsPerPage) % columnCount;
            	int cellY = (j - index * itemsPerPage) / columnCount;
            	info.cellX = cellX;
            	info.cellY = cellY;
            	if (info instanceof AppInfo) {	// App icon
            		AppInfo appInfo = (AppInfo) info;
            		PagedViewIcon icon = createAppIcon(content, appInfo);
            		if (appInfo.highlighted) {
            			// 搜索定位的图标需要高亮背景
            			appInfo.highlighted = false;
            			icon.setBackgroundResource(R.color.appsearch_locate);
            			highlightedView = icon;
            		}
            		content.addItem(icon, j, new PagedViewCellLayout.LayoutParams(cellX, cellY));
            	} else if (info instanceof FolderItemBase)  {	// Folder icon
            		FolderItemBase folderInfo = (FolderItemBase) info;
            		// The icon handed over by absorbIntoFolder is placed as it is, instead of a
            		// new one, and its listener and highlight steps are skipped.
            		if (pendingFolderIcon != null && pendingFolderIcon.info == folderInfo) {
            			content.addItem(pendingFolderIcon, j, new PagedViewCellLayout.LayoutParams(cellX, cellY));
            			pendingFolderIcon = null;
            			continue;
            		}
            		folderInfo.compact = compactIcons;
            		final Launcher launcher = this.launcher;
            		final IconCache iconCache = this.iconCache;
                    FolderIcon newIcon = FolderIcon.create(launcher, content, folderInfo);
                    content.addItem(newIcon, j, new PagedViewCellLayout.LayoutParams(cellX, cellY));
                    newIcon.setOnLongClickListener(this);
                    if (info.highlighted) {
            			// 搜索定位的文件夹需要高亮
            			info.highlighted = false;
            			highlightIcon = newIcon;
            		}
            	}
            }
        	
            content.onItemsAdded();
        }
        
        if (highlightIcon != null) {
        	// The folder highlight is applied 500 ms later through FolderHighlightRunnable.
        	postDelayed(new FolderHighlightRunnable(this, highlightIcon), 500);
        }
        
    }

    /**
     * 设置按钮网格中的行数和列数
     */
    public final void setGridSize(int wSpec, int hSpec) {
        computeGridSize(wSpec, hSpec);
    }

    @Override
    protected final void onPageSwitched(int newX, int newY, int oldPage) {
        super.onPageSwitched(newX, newY, oldPage);
        screenNumView.setCurrentPage(newX);
    }
    
    /**
     * Finds the first drawer entry for component, by class and package name, either as an app in
     * the list or inside a folder. It snaps to that entry's page and, if the page is not flagged
     * empty, paints the search-locate background. When the view cannot be reached, the highlighted
     * flags stay set, so layoutPage applies the highlight when it next builds the page.
     */
    public final void highlightComponent(final ComponentName component) {
    	int count = items.size();
    	
    	for (int i = 0; i < count; i++) {
    		ItemInfo item = items.get(i);
    		if (item instanceof AppInfo) {
    			AppInfo appInfo = (AppInfo) item;
    			String itemClassName = appInfo.intent.getComponent().getClassName();
    			String componentClassName = component.getClassName();
    			String itemPackageName = appInfo.intent.getComponent().getPackageName();
    			String componentPackageName = component.getPackageName();

    			if (itemClassName.equals(componentClassName) && itemPackageName.equals(componentPackageName)) {
    				item.highlighted = true;
    				final int[] cell = cellPositionOf(i);
                	snapToPage(cell[0]);
                	if (!emptyPageFlags.get(cell[0])) {
                        // getChildAt(count - page - 1) is the same page getPageAt(page) returns.
                        // cell[1] is the index within the page, split into column and row.
                        highlightedView = ((PagedViewCellLayout) getChildAt(getChildCount() - cell[0] - 1)).getItemAt(cell[1] % columnCount, cell[1] / columnCount);
                        highlightedView.setBackgroundResource(R.color.appsearch_locate);
                        highlightedView.invalidate();
                    }
                	return;
    			}
    		} 
    		else if (item instanceof FolderItemBase) {
    			ArrayList<AppInfo> folderItems = ((DrawerFolderInfo) item).items;
    			int folderCount = folderItems.size();
    			for (int index = 0; index < folderCount; index++) {
    				AppInfo appInfo = folderItems.get(index);
    				
    				String itemClassName = appInfo.intent.getComponent().getClassName();
        			String componentClassName = component.getClassName();
        			String itemPackageName = appInfo.intent.getComponent().getPackageName();
        			String componentPackageName = component.getPackageName();
    				
    				if (itemClassName.equals(componentClassName) && itemPackageName.equals(componentPackageName)) {
    					item.highlighted = true;
    					folderItems.get(index).highlighted = true;
    					final int[] cell = cellPositionOf(i);
        				snapToPage(cell[0]);
        				
        				// For a folder that is not open, the folder icon is highlighted after 500
        				// ms. The folder is scrolled to the app's row, the app's view inside it is
        				// painted, and the flags are cleared.
        				if (!emptyPageFlags.get(cell[0]) && !((FolderItemBase) item).opened) {
        					final FolderIcon folderIcon = (FolderIcon) ((PagedViewCellLayout) getChildAt(getChildCount() - cell[0] - 1)).getItemAt(cell[1] % columnCount, cell[1] / columnCount);
    						new Handler().postDelayed(new FolderHighlightRunnable(this, folderIcon), 500);
                    		final Folder folder = folderIcon.folder;
                    		AppInfo target = folderItems.get(index);
            				folder.scrollToRow(target.cellY);
            				highlightedView = folder.getContentLayout().getChildAt(target.cellX, target.cellY);
            				highlightedView.setBackgroundResource(R.color.appsearch_locate);
            				item.highlighted = false;
                            folderItems.get(index).highlighted = false;
        				}
                		return;	
    				}
    			}
    		}
    	}
    }

    @Override
    public final void onDropCompleted(final View target, final DragObject d, final boolean success) {
    	dragging = false;
    	if (!d.cancelled) {
    		finishDrag(d);
            resetDropTarget();
    	}
    }

    /**
     * 将应用标记为已见过，并隐藏提示
     */
    public final void markIconSeen(View view, AppInfo appInfo) {
    	if (appInfo.isNewInstall) {
    		appInfo.isNewInstall = false;
    		view.invalidate();
            FavoritesDatabase.updateNewInstallFlag(launcher, appInfo);
    	}
    }
    
    /**
     * 主题变化时更新应用图标和各页面
     */
    @Override
    public final void onThemeChanged(Observable observable, ThemeResolver theme) {
    	// Nothing changes unless the model, the theme and its icon cache are all present. Every
    	// loaded app then gets its bitmap from the theme cache and the current theme recorded.
    	if (launcher.getModel() != null && theme != null && theme.iconCache != null) {
    		final ArrayList<AppInfo> appInfos = launcher.getModel().allAppsList.data;
    		for (int i = 0; i < appInfos.size(); i++) {
    			AppInfo app = appInfos.get(i);
    			app.iconBitmap = theme.iconCache.getIcon(app.intent);
    			app.themeStyle = ThemeManager.getCurrentTheme();
    		}
    		final int pages = getChildCount();
            if (pages > 0) {
                for (int i = 0; i < pages; i++) {
                	// Only pages below pageCount are told about the theme, so extra children are
                	// skipped.
                	if (i < pageCount) {
                		((PagedViewCellLayout) getPageAt(i)).onThemeChanged(observable, theme);
                	}
                }
            }
    	}
    }

    /**
     * 把 addList 中的应用放入文件夹，把 removeList 中的应用移出文件夹并放到列表末尾。
     */
    public final void absorbIntoFolder(final Folder folder, final ArrayList<AppInfo> addList, final ArrayList<AppInfo> removeList) {
        ArrayList<AppInfo> folderItems = ((DrawerFolderInfo) folder.folderInfo).items;
        // Added apps are ranked after the folder's last item, or from 0 when the folder is empty.
        int position = folderItems.size() > 0 ? folderItems.get(folderItems.size() - 1).appIndex + 1 : 0;
        
        // Sorted first so that the ranks follow APP_COMPARATOR order.
        Collections.sort(addList, LauncherModel.APP_COMPARATOR);
        for (AppInfo info : addList) {
        	info.appIndex = position;
        	folder.addItem(info);
            position++;
            items.remove(info);
        }

        // 移出的应用放到列表末尾
        position = items.get(items.size() - 1).appIndex + 1;
        
        for (AppInfo info : removeList) {
            folder.addItemRemoved(info);
        	items.add(info);
        	info.appIndex = position;
        	position++;
        	FavoritesDatabase.moveItemToContainer(launcher, info, -200L, true);
        }
        
        folder.rebuildDrawerItems();
        updatePageCount();

        screenNumView.setPageInfo(pageCount, currentPage);

        // The next layoutPage places this existing icon for the folder instead of creating a new
        // one.
        pendingFolderIcon = folder.folderIcon;
        invalidatePageData(currentPage);
    }
    
    /**
     * Removes an emptied folder's icon while reordering is frozen through ignoreDragUpdates.
     */
    public final void removeEmptyFolder(FolderIcon folderIcon) {
    	// The folder's cell becomes the vacancy and reordering is frozen. The icon itself is
    	// removed 350 ms later by RemoveFolderIconRunnable.
    	FolderItemBase folderInfo = (FolderItemBase) folderIcon.getTag();
    	emptyCell[0] = folderInfo.cellX;
        emptyCell[1] = folderInfo.cellY;
		ignoreDragUpdates = true;
        int position = items.indexOf(folderInfo) + 1;
        final int itemsPerPage = columnCount * rowCount;
		// The page comes from the folder's 1-based list position. With 20 per page, position 20
		// gives page 0 and position 21 gives page 1.
		emptyCellPage = position % itemsPerPage == 0 ? position / itemsPerPage - 1 : position / itemsPerPage;
        final PagedViewCellLayout page = (PagedViewCellLayout) getPageAt(emptyCellPage);
    	resetReorderState(true);
    	this.postDelayed(new RemoveFolderIconRunnable(this, page, folderIcon), 350);
    }
    
    /**
     * setItems, the drag callbacks and many other methods dereference launcher, so this has to run
     * before them.
     */
    public final void attach(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        dragController = controller;
        dragController.addDragListener((DragListener) this);
    }

    
    public final void setScreenNumView(ScreenNumView screenNumView) {
		this.screenNumView = screenNumView;
	}

    /**
     * 解散文件夹，把其中的应用放回列表。
     * @param info 指定的文件夹
     */
	public final void expandFolder(FolderItemBase info) {
		AllAppsList loader = launcher.getModel().allAppsList;
		ArrayList<AppInfo> children = ((DrawerFolderInfo) info).items;

		// Apps that are available, assigned to this folder in the full app list, but missing from
		// its items are gathered as well, and then all children are sorted.
		for (AppInfo i : loader.data) {
			if (i.container == info.id && i.available && !children.contains(i)) {
				children.add(i);
			}
		}
		Collections.sort(children, LauncherModel.ITEM_COMPARATOR);

        int childCount = children.size();
		int from = items.indexOf(info);
		int baseIdx = info.appIndex;
		items.remove(info);
		FavoritesDatabase.removeItemFromDatabase(launcher, info);

		// A folder not found in the list spills its apps at the front.
		if (from < 0) {
			from = 0;
		}

		// Children take ranks from the folder's own rank upward, move into the drawer container,
		// and fill the list where the folder stood.
		for (int i = 0; i < childCount; i++) {
			AppInfo ai = children.get(i);
			ai.appIndex = baseIdx + i;
			FavoritesDatabase.moveItemToContainer(launcher, ai, -200L, true);
			items.add(from + i, ai);
		}
		
		final ArrayList<ItemInfo> newInfos = new ArrayList<ItemInfo>();
		final int size = items.size();
		// The items after the children move up by the ranks the children take beyond the
		// folder's own, and those items are saved.
		for (int j = from + childCount; j < size; j++) {
			ItemInfo iteminfo = items.get(j);
            // Example: three children of a folder ranked 5 take ranks 5 to 7, so an entry ranked 6
            // after them becomes 6 + 3 - 1 = 8.
            iteminfo.appIndex = iteminfo.appIndex + childCount - 1;
            newInfos.add(iteminfo);
		}
		FavoritesDatabase.saveItemList(launcher, newInfos);
        
		updatePageCount();
		invalidatePageData(currentPage);
        screenNumView.setPageInfo(pageCount, currentPage);
	}
	
	/**
	 * Re-ranks the drawer-level apps stored in the database in the order AppNameComparator gives
	 * for label, starting one past getMaxFolderIndex, and saves them. The list is then resorted
	 * with ITEM_COMPARATOR and redrawn from page 0. A null label or no apps changes nothing.
	 */
	public final void sortAppsByLabel(String label) {
		if (label == null) {
			return;
		}

		ArrayList<AppInfo> list = FavoritesDatabase.getAppItems();
		if (list.size() == 0) {
			return;
		}
		Collections.sort(list, AppNameComparator.forLabel(label));
		final int idx = FavoritesDatabase.getMaxFolderIndex() + 1;
		final ArrayList<ItemInfo> newRank = new ArrayList<ItemInfo>(list.size());
		for (int k = 0; k < list.size(); k++) {
			AppInfo app = list.get(k);
			app.appIndex = idx + k;
			newRank.add(app);
		}
		FavoritesDatabase.saveItemList(mContext, newRank);
		
		Collections.sort(items, LauncherModel.ITEM_COMPARATOR);
		invalidatePageData(0);
        screenNumView.setPageInfo(pageCount, 0);
	}
	
	/**
	 * Binds a new list and resets to page 0. Layout is left to onDataReady, which runs here unless
	 * the host is animating. The model's first-bind hook runs once, on the first non-null list
	 * after the workspace exists. afterBind and dismissing the dialog run even for a null list.
	 */
	public final void setItems(ArrayList<ItemInfo> list) {
		dataLoaded = false;
		currentPage = 0;
		if(list != null){
		items = list;

	    	if (!launcher.appsCustomizeHost.isAnimating()) {
				onDataReady();
	    	}

	        // firstLoad is cleared only when the workspace exists, so an earlier bind without one
	        // leaves the hook for a later call.
	        if (firstLoad && launcher.getWorkspace() != null) {
	        	firstLoad = false;
		        launcher.getModel().onFirstBind(launcher);
	        }
		}
		launcher.afterBind();
		launcher.dismissAllAppsDialog();
	}
	
	/**
	 * Ignored until items exist. During a drag, or while a folder is open and the drawer is
	 * visible, both lists are queued for flushPendingUpdates. Otherwise removals are applied
	 * before additions, and pages are redrawn only once data is loaded.
	 */
	public final void bindAppsChanged(ArrayList<AppInfo> appInfos, ArrayList<AppInfo> deleteList) {
		if (hasItems()) {
	    	if (dragging || (getOpenFolder() != null && launcher.isAppsCustomizeVisible())) {
	    		pendingAddedApps.addAll(appInfos);
		        pendingRemovedApps.addAll(deleteList);
	    	} else {
		    	removeApps(deleteList);
		    	addApps(appInfos);
		        if (dataLoaded) {
		        	updatePageCount();
		            invalidatePageData(currentPage);
		            screenNumView.setPageInfo(pageCount, currentPage);
		        }
	    	}
        }	
	}

    /**
     * The app of component was uninstalled: it leaves the drawer at once.
     */
    public final void onAppUninstalled(ComponentName component) {
        final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
        // Collects every loaded app whose component equals the uninstalled one; ComponentName
        // equality compares package and class.
        for (AppInfo app : launcher.getModel().allAppsList.data) {
            if (component.equals(app.componentName)) {
                removed.add(app);
            }
        }
        bindAppsChanged(new ArrayList<AppInfo>(), removed);
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * Same deferral rule as bindAppsChanged, applied to additions only.
     */
    public final void bindAddedApps(final ArrayList<AppInfo> list) {
		if (hasItems()) {
	    	final boolean animate = dragging || (getOpenFolder() != null && launcher.isAppsCustomizeVisible());
	    	if (animate) {
	    		pendingAddedApps.addAll(list);
	    	} else {
	    		addApps(list);
		        if (dataLoaded) {
		        	updatePageCount();
		        	invalidatePageData(currentPage);
		            screenNumView.setPageInfo(pageCount, currentPage);
		        }
	        }
        }
	}
	
	/**
     * 用选择的应用创建文件夹：从列表中移除它们，创建文件夹并放到列表开头。
     * @param apps 选择的应用程序
     */
	public final void createFolderFrom(AppInfo[] apps) {
		Arrays.sort(apps, LauncherModel.APP_COMPARATOR);
		// Every stored item moves up one rank, freeing rank 0 for the new folder.
		final ArrayList<ItemInfo> newInfos = FavoritesDatabase.getAllItems();
		for (int i = 0; i < newInfos.size(); i++) {
			ItemInfo iteminfo = newInfos.get(i);
			iteminfo.appIndex++;
		}
		FavoritesDatabase.updateItemsBatch(launcher, newInfos);

		final DrawerFolderInfo fi = new DrawerFolderInfo();
        fi.appIndex = 0;
        fi.title = launcher.getText(R.string.folder_name).toString();
        fi.itemType = 1;
        fi.container = -200L;
        fi.flags = 1;
        fi.isDefault = false;
		FavoritesDatabase.addItem(launcher, fi);

		// The folder enters the list at the front, matching its rank 0.
		items.add(0, fi);

        for (int i = 0; i < apps.length; i++) {
        	final AppInfo ai = apps[i];
        	// Only apps sitting directly in the drawer list move into the folder. Each takes its
        	// index in the sorted array as its rank in the folder.
        	if (ai.container == -200L) {
        		items.remove(ai);
        		ai.container = fi.id;
        		ai.appIndex = i;
            	fi.completeAdd(ai);
            	FavoritesDatabase.moveItemToContainer(launcher, ai, fi.id, true);
	        }
        }

        updatePageCount();
        invalidatePageData(0);
        screenNumView.setPageInfo(pageCount, 0);
	}
	
	@Override
	protected final boolean beginDragging(View draggedView) {
		boolean flag = false;
		if (nextPage != -1 || dragging)	return false;
		Workspace workspace = launcher.getWorkspace();
		workspace.prepareDrag(draggedView);
		launcher.getWorkspace().startDrag(draggedView, this, false);
		final ItemInfo itemInfo = (ItemInfo) draggedView.getTag();
		draggedItem = itemInfo;
		emptyCell[0] = itemInfo.cellX;
		emptyCell[1] = itemInfo.cellY;
		Log.i("app", "beginDragging-->mEmptyCell=" + emptyCell[0] + "||" + emptyCell[1] + " title=" + itemInfo.title + " emptyCellBelongPage=" + emptyCellPage);
		this.draggedView = draggedView;
		emptyCellPage = currentPage;
		// 从当前页移除被拖动的图标
		final PagedViewCellLayout cellLayout = currentPageLayout();
		cellLayout.removeView(this.draggedView);
		dragging = true;
		// Re-enables saveItems for the save that follows this drag.
		saveLocked = false;
		// The first reorder of this drag waits 700 ms instead of 180.
		firstDragDelay = true;
		flag = true;
		return flag;
	}

    /**
     * Places the dragged view into the vacancy. Returns false only when there is no vacancy and
     * onDrop has not already handled the drop.
     */
    public final boolean finishDrag(DragObject d) {
    	boolean flag = true;
    	
        dragging = false;
        dragEnterAllowed = true;
        // Only a vacancy can receive the view. Without one, a drop already taken by a folder still
        // counts as success.
        if (emptyCellPage != -1) {
        	ItemInfo info = draggedItem;
        	final PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(emptyCellPage);
            if (d.dragSource != this) {
            	// 拖放来自其他来源，重新创建图标
            	draggedView = createAppIcon(layout, info);
                info = (ItemInfo) draggedView.getTag();
            	FavoritesDatabase.moveItemToContainer(launcher, info, -200L, true);
            }
            
            // The dragged view's own layout params take the vacancy cell, so both the view and its
            // item agree on where it sits.
            final PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) draggedView.getLayoutParams();
            info.cellX = lp.cellX = emptyCell[0];
            info.cellY = lp.cellY = emptyCell[1];
            layout.addItem(draggedView, (int) draggedItem.id, lp);
            DropAnimationEndRunnable onDropEnd = new DropAnimationEndRunnable(this, d);
            boolean animationNeeded = false;
            // Skipped or disabled animations send the view down the fade-in path below instead of
            // the fly-into-place path.
            if (d.skipAnimation || d.animationDisabled)	animationNeeded = true;
            
            // A drawn drag view flies into the cell, and clickLocked blocks touches and clicks
            // meanwhile.
            if (d.dragView.hasDrawn() && !animationNeeded) {
            	clickLocked = true;
            	launcher.getDragLayer().animateViewIntoPosition(d.dragView, draggedView, onDropEnd);
            } else {
            	draggedView.setVisibility(VISIBLE);
            	
            	// The view fades in over 300 ms, starting after a 300 ms delay.
            	final Animation animation = new AlphaAnimation(0f, 1f);
        		animation.setDuration(300);
        		animation.setStartOffset(300);
        		animation.setAnimationListener(new DropFadeInListener(this, onDropEnd));
                draggedView.startAnimation(animation);
            }
            // Cells are recomputed from list order, then the reorder timer and the vacancy are
            // cleared.
            updateCellIndices();
            resetReorderState(true);
            emptyCellPage = -1;
            resetEmptyCell();
        } else if (ignoreNextDrop) {
        	ignoreNextDrop = false;
        } else {
        	flag = false;
        }
        return flag;
    }
    
    @Override
	public final boolean onEnterScrollArea(DragObject d, final int x, final int y, final int direction) {
		// Direction 0 targets the previous page and anything else the next page. pageChangePending
		// is set even when no page exists there; resetDropTarget or onExitScrollArea clears it.
		boolean flag = false;
		// While a folder is open, edge scrolling is declined, and pageChangePending stays unset.
		if (getOpenFolder() != null)	return flag;
		pageChangePending = true;
		int increment = (direction == 0) ? -1 : 1;
		// getPageAt yields null beyond either end, as ViewGroup.getChildAt does for an
		// out-of-range index, so no page gets highlighted then.
		final PagedViewCellLayout dropOverlap = (PagedViewCellLayout) getPageAt(currentPage + increment);
		setDragState(DRAG_STATE_NONE);
		if (dropOverlap != null) {
			if (dragTargetLayout != null) {
				dragTargetLayout.setDragHighlight(false);
				dragTargetLayout.onDragExit();
			}
			dropOverlap.setDragHighlight(true);
			invalidate();
			flag = true;
		}
        return flag;
	}

    @Override
    final View getPageAt(int i) {
        return getChildAt(getChildCount() - i - 1);
    }
    
    public final void beginExternalDrag(final View draggedView) {
    	// External drags start without a vacancy; onDragOver creates one when needed.
    	draggedItem = (ItemInfo) draggedView.getTag();
        emptyCell[0] = -1;
        emptyCell[1] = -1;
        this.draggedView = draggedView;
        emptyCellPage = -1;

        dragging = true;
        saveLocked = false;
    }

    @Override
    public final void onDrop(final DragObject d) {
    	// Uses the same offset and mapping as onDragOver, so the drop resolves to the cell the
    	// drag last showed.
    	computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragPoint);
    	if (dragTargetLayout != null) {
    		mapDragPoint(dragTargetLayout, dragPoint);
    	}
    	// This local named currentPage shadows the field of that name; it is the target layout.
    	final PagedViewCellLayout currentPage = dragTargetLayout;
    	currentPage.pointToCell((int) dragPoint[0], (int) dragPoint[1], hoverCell);
    	float distanceToDestination = currentPage.distanceToCell(dragPoint[0], dragPoint[1], hoverCell);
    	final View viewBelow = currentPage.getItemAt(hoverCell[0], hoverCell[1]);
    	
    	// 把应用放到另一个应用上时，创建一个新的文件夹
        boolean droppedInFolderState = false;
        // A folder is created only within dropDistance of an occupied cell, and only when onDragExit
        // set folderDropPending. The flag is consumed here.
        if (!(distanceToDestination > dropDistance) && viewBelow != null && folderDropPending) {
        	
            folderDropPending = false;
            final boolean isOverApp = viewBelow.getTag() instanceof AppInfo;
            final boolean isDraggedItemInfo = d.dragInfo instanceof AppInfo;
            
            // Two apps meet: the covered app is replaced by a new folder at its cell, with its
            // rank, and both apps go into it.
            if (isOverApp && isDraggedItemInfo) {
            	final Rect r = new Rect();
                // The covered icon's rect and scale within the drag layer feed the folder's add
                // animation.
                float overviewScale = launcher.getDragLayer().getDescendantRectRelativeToSelf(viewBelow, r);
                currentPage.removeView(viewBelow);
                final ItemInfo sourceInfo = (ItemInfo) d.dragInfo;
                final ItemInfo destInfo = (ItemInfo) viewBelow.getTag();
                final int index = destInfo.appIndex;
                final int x = destInfo.cellX;
                final int y = destInfo.cellY;

                final DrawerFolderInfo fi = new DrawerFolderInfo();
                fi.appIndex = index;
                fi.title = launcher.getText(R.string.folder_name).toString();
                fi.itemType = 1;
                fi.container = -200L;
                fi.flags = 1;
                fi.isDefault = false;
                FavoritesDatabase.addItem(launcher, fi);
                
                // 创建文件夹
                final Launcher launcher = this.launcher;
                IconCache iconCache = this.iconCache;
                final FolderIcon fIcon = FolderIcon.create(launcher, currentPage, fi);
                fIcon.setOnLongClickListener(this);
                currentPage.addItem(fIcon, (int) fi.id, new PagedViewCellLayout.LayoutParams(x, y));

                // Swap the positions
                destInfo.appIndex = 0;
                // Inside the new folder, the covered app comes first with rank 0 and the dragged
                // app second with rank 1.
                sourceInfo.appIndex = 1;
                
                // 在列表中用文件夹替换原来的应用
                final int idx = items.indexOf(destInfo);
                // If the covered item is not in the list, the list is left as it is.
                if (idx >= 0) {
                	this.items.set(idx, fIcon.info);
                }

                fIcon.addItemFromView(destInfo, viewBelow, sourceInfo, d.dragView, r, overviewScale);

                droppedInFolderState = true;
            }
        }

        // The dragged item no longer needs a cell, so any vacancy is closed by pulling later items
        // back and the list loses its last entry. ignoreNextDrop lets the finishDrag that
        // onDropCompleted runs afterwards succeed without placing anything.
        if (droppedInFolderState) {
        	if (emptyCellPage != -1) {
                shiftItemsBackward(getChildCount() - 1, emptyCellPage, emptyCell, true);
        	}
        	updateCellIndices();
        	emptyCellPage = -1;
            resetEmptyCell();
            ignoreNextDrop = true;
        } else {
        	boolean dropped = false;
            // 放在已有的文件夹上时，把图标加入该文件夹
            if (!(distanceToDestination > dropDistance) && viewBelow instanceof FolderIcon) {
                final FolderIcon fIcon = (FolderIcon) viewBelow;
                if (fIcon.acceptDrop(d.dragInfo)) {
                	dropped = true;
                	final ItemInfo item = (ItemInfo) d.dragInfo;
                	item.container = fIcon.info.id;
                    ArrayList<AppInfo> folderItemInfos = ((DrawerFolderInfo) fIcon.info).items;
                    // The dropped item is ranked after the folder's last item, or 0 for an empty
                    // folder.
                    if (folderItemInfos.size() > 0) {
                    	final int index = folderItemInfos.size() - 1;
                    	item.appIndex = folderItemInfos.get(index).appIndex + 1;
                    } else {
                    	item.appIndex = 0;
                    }
                    // Records that the drop went into a folder that had no items.
                    if (fIcon.folder.getItemCount() == 0) {
                        folderChanged = true;
                    }
                    d.dropRunnable = new FolderDropCallback(this);
                    fIcon.handleDrop(d);
                }
            }

            if (dropped) {
            	if (emptyCellPage != -1) {
            		shiftItemsBackward(getChildCount() - 1, emptyCellPage, emptyCell, true);
                    updateCellIndices();
                    emptyCellPage = -1;
                    resetEmptyCell();
            	}
                ignoreNextDrop = true;
            } else if (d.dragSource == this) {
            	finishDrag(d);
            }
        }
        resetDropTarget();
    }

    @Override
    public final void onDragEnter(final DragObject d) {
    	// For drags from elsewhere, the start time is recorded once and feeds the 400 ms delay in
    	// onDragOver.
    	if (dragTargetLayout != null) {
    		dragTargetLayout.setDragHighlight(false);
    		dragTargetLayout.onDragExit();
    	}
    	// The page shown, or the one being scrolled to, becomes the drag target.
    	dragTargetLayout = currentPageLayout();
    	dragTargetLayout.setDragHighlight(true);
    	dragTargetLayout.onDragEnter();
    	// Forgetting the last target makes the next hovered cell start a fresh reorder delay.
    	lastEmptyCell[0] = -1;
    	lastEmptyCell[1] = -1;
    	folderDropPending = false;
    	// The wait starts only on the first entry of a drag from another source; dragEnterAllowed
    	// stays false until the 400 ms have passed.
    	if (d.dragSource != this && dragEnterAllowed) {
    		touchDownTime = SystemClock.uptimeMillis();
    		dragEnterAllowed = false;
    	}
    }

    @Override
    public final void onDragOver(final DragObject d) {
    	// Nothing happens during an edge-scroll wait or a page scroll, so the vacancy logic only
    	// runs once the pages are still.
    	if (!dragging || pageChangePending)	return;
    	if (nextPage != -1)	return;
    	
    	computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragPoint);
    	
    	final PagedViewCellLayout layout = currentPageLayout();
    	// The target follows page changes, with the old page un-highlighted first.
    	if (layout != dragTargetLayout) {
    		if (dragTargetLayout != null) {
    			dragTargetLayout.setDragHighlight(false);
    			dragTargetLayout.onDragExit();
    		}
		    dragTargetLayout = layout;
		    dragTargetLayout.setDragHighlight(true);
		    dragTargetLayout.onDragEnter();
    	}
    	
		if (layout == null)	return;
		
		mapDragPoint(dragTargetLayout, dragPoint);
		dragTargetLayout.pointToCell((int) dragPoint[0], (int) dragPoint[1], hoverCell);
        final View viewBelow = dragTargetLayout.getItemAt(hoverCell[0], hoverCell[1]);
        // A different view under the drag ends folder and reorder modes.
        if (viewBelow != lastHoverView) {
        	setDragState(DRAG_STATE_NONE);
        }
        float distance = dragTargetLayout.distanceToCell(dragPoint[0], dragPoint[1], hoverCell);
        boolean folderCreation = false;
        // Folder creation is possible only when an app is dragged within dropDistance of another
        // app.
        if (!(distance > dropDistance) && viewBelow != null) {
        	if (d.dragInfo instanceof AppInfo) {
                final boolean viewBelowIsApp = viewBelow.getTag() instanceof AppInfo;
                if (viewBelowIsApp) {
                	folderCreation = true;
                }
            }
        }
        
        boolean aboveFolder = false;
        if (!(distance > dropDistance) && d.dragInfo instanceof AppInfo) {
        	if (viewBelow instanceof FolderIcon)	aboveFolder = true;
        }
        
        // FolderCreationCallback runs with delay 0, at most once per hover, and not while a folder
        // drop is already armed.
        if (folderCreation && dragState == DRAG_STATE_NONE && !folderCreationTimer.isActive() && !folderDropPending) {
            TimeoutListener listener = new FolderCreationCallback(this, layout, hoverCell[0], hoverCell[1]);
            folderCreationTimer.setListener(listener);
            folderCreationTimer.schedule(0);
        } else {
        	// Hovering a folder in no mode opens its ring and switches to FOLDER.
        	if (aboveFolder && dragState == DRAG_STATE_NONE) {
                hoveredFolderIcon = (FolderIcon) viewBelow;
                hoveredFolderIcon.onDragEnter(d.dragInfo);
                if (dragTargetLayout != null) {
                    dragTargetLayout.onDragOverFolder();
                }
                setDragState(DRAG_STATE_FOLDER);
	        } else {
	        	// Leaving the condition that set a mode ends that mode.
	        	if (dragState == DRAG_STATE_REORDERING && !folderCreation) {
	                setDragState(DRAG_STATE_NONE);
	        	}
	        	if (dragState == DRAG_STATE_FOLDER && !aboveFolder) {
	                setDragState(DRAG_STATE_NONE);
	        	}
	        }
        }
        // A drag over an empty cell with no vacancy yet first creates one. The vacancy is placed
        // on the last page, items are pushed forward from the current page, and the vacancy ends
        // at the current page's free cell.
        if (viewBelow == null && emptyCellPage == -1) {
        	prepareEmptyCellPage();
        	shiftItemsForward(currentPage, emptyCellPage, emptyCell);
        	emptyCellPage = currentPage;
        }
        lastHoverView = viewBelow;
        
        // Drags from outside this view wait 400 ms after onDragEnter before reordering
        // starts.
        if (d.dragSource != this && !dragEnterAllowed) {
        	// Example: entered at t = 1000 ms, an update at 1300 returns here, while one at 1400
        	// ends the wait and carries on.
        	if ((SystemClock.uptimeMillis() - touchDownTime) < 400)	return;
        	else {
        		dragEnterAllowed = true;
        		touchDownTime = 0;
        	}
        }
        
    	// Reordering is considered only over an occupied cell, outside folder modes, and while no
    	// reorder is already scheduled.
    	if (viewBelow != null && dragState == DRAG_STATE_NONE && !hoverTimer.isActive()) {
    		if (emptyCellPage == -1) {
    			prepareEmptyCellPage();
    			shiftItemsForward(currentPage, emptyCellPage, emptyCell);
    			emptyCellPage = currentPage;
    			// A vacancy created here moves to the hovered cell at once rather than after the
    			// timer.
    			updateReorder(emptyCell, hoverCell);
    		} else if (emptyCellPage == currentPage) {
    			// A reorder is rescheduled only when the hovered cell differs from the last
    			// target, after 700 ms for a drag's first reorder and 180 ms afterwards.
    			if (hoverCell[0] != lastEmptyCell[0] || hoverCell[1] != lastEmptyCell[1]) {
    				/** 索引已更改，重新开始重新排序的时间 */
    				resetReorderState(true);
                    hoverTimer.setListener(reorderCallback);
                    if (firstDragDelay) {
                    	firstDragDelay = false;
                    	hoverTimer.schedule(700);
                    } else {
                    	hoverTimer.schedule(180);
                    }
    			}
    		} else {
    			// 空单元在其他页
    			resetReorderState(true); 
    	    	// The vacancy lies on another page. A later current page uses
    	    	// LaterPageReorderCallback and an earlier one uses EarlierPageReorderCallback, on
    	    	// the same delays.
    	    	if (currentPage > emptyCellPage) {
    	    		TimeoutListener listener = new LaterPageReorderCallback(this);
    	    		hoverTimer.setListener(listener);
    	    	} else {
    	    		TimeoutListener listener = new EarlierPageReorderCallback(this);
    	    		hoverTimer.setListener(listener);
    	    	}
    	    	if (firstDragDelay) {
                	firstDragDelay = false;
                	hoverTimer.schedule(700);
                } else {
                	hoverTimer.schedule(180);
                }
    		}
    	}
    	
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected final int getPageOffset(int index) {
        return 0;
    }

    /**
     * Reloads the visible items from the database. Before data is ready, the list is swapped only
     * if one was bound, so a null list stays null. Once data is ready, pages are recounted and
     * redrawn.
     */
    public final void reloadApps() {
    	if (!isDataReady()) {
    		if (items != null) {
    			items = FavoritesDatabase.getVisibleItems();
    		}
    	} else {
    		items = FavoritesDatabase.getVisibleItems();
	        updatePageCount();
	    	dataLoaded = true;
	        invalidatePageData(currentPage);
	        screenNumView.setPageInfo(pageCount, currentPage);
    	}
    }

    @Override
    public final void onDragExit(final DragObject d) {
    	// A drop while reordering sets folderDropPending so the following onDrop may create a
    	// folder.
    	if (dragTargetLayout != null) {
    		dragTargetLayout.setDragHighlight(false);
    		dragTargetLayout.onDragExit();
    	}
    	
    	// Forgetting the hover view makes the next onDragOver treat whatever is below as new.
    	lastHoverView = null;
    	if (dragState == DRAG_STATE_REORDERING) {
    		folderDropPending = true;
    	}
    	resetReorderState(true);
    	cancelPendingReorder();
    	clearFolderHover();
    }

    /**
     * 返回页面总数。
     */
    @Override
    protected final int getTotalPageCount(int index) {
        return getChildCount();
    }

    /**
     * Applies queued additions before queued removals; bindAppsChanged applies them the other way
     * round. A queued resort only triggers the redraw. When nothing was queued, nothing is
     * redrawn.
     */
    public final void flushPendingUpdates() {
    	boolean needUpdate = false;
    	if (pendingAddedApps.size() > 0) {
			addApps(pendingAddedApps);
    		pendingAddedApps.clear();
    		needUpdate = true;
    	}
    	
        if (pendingRemovedApps.size() > 0) {
			removeApps(pendingRemovedApps);
			pendingRemovedApps.clear();
    		needUpdate = true;
    	}
        
	    if (pendingSort) {
	    	pendingSort = false;
    		needUpdate = true;
	    }
        
        if (needUpdate) {
        	updatePageCount();
            launcher.afterBind();
            invalidatePageData(currentPage);
            screenNumView.setPageInfo(pageCount, currentPage);
        }
        
    }

    @Override
    public final boolean acceptDrop(DragObject d) {
        // Drops are refused while a page scroll is settling.
        return nextPage == -1;
    }

    public final void flushPendingUpdatesNow() {
    	flushPendingUpdates();
	}
    
    public final void postPageRefresh(final int delay) {
    	Runnable r = new DelayedRefreshRunnable(this);
    	postDelayed(r, delay);

	}

	/**
	 * Follows the same deferral rule as app updates: during a drag, or with a folder open and the
	 * drawer visible, a resort is flagged for flushPendingUpdates. Otherwise pages redraw once
	 * data is loaded.
	 */
	public final void refreshIfNeeded() {
		if (dragging || (getOpenFolder() != null && launcher.isAppsCustomizeVisible())) {
			pendingSort = true;
		} else if (dataLoaded) {
			invalidatePageData(currentPage);
		}
	}

    public final void refreshOnResume() {
    	if (!hasItems()) {
    		return;
    	}
    	if (dragging || (getOpenFolder() != null && launcher.isAppsCustomizeVisible())) {
    		pendingSort = true;
    	} else if (dataLoaded) {
    		invalidatePageData(currentPage);
    	}
    }
    
    @Override
    protected final String getCurrentPageDescription() {
    	int page = (nextPage != -1) ? nextPage : currentPage;
        int stringId = R.string.apps_customize_apps_scroll_format;
        int count = pageCount;
        // Pages past pageCount are numbered as widget pages. Example: with 3 app pages, page index
        // 4 reads as widget page 2 of widgetPageCount.
        if (page >= pageCount) {
            page -= pageCount;
            stringId = R.string.apps_customize_widgets_scroll_format;
            count = widgetPageCount;
        }
        return String.format(mContext.getString(stringId), page + 1, count);
    }
    

	/**
     * 清除搜索定位的高亮背景。
     */
    public final void clearHighlight() {
    	if (highlightedView != null) {
    		highlightedView.setBackgroundResource(R.color.transparente);
    		highlightedView.invalidate();
    		highlightedView = null;
    	}
    }
	
    @Override
    public final void onScrollStart() {
    	super.onScrollStart();
        // Any scroll cancels a pending reorder and marks pagesMoved, so the next saveItems writes
        // the whole list.
        resetReorderState(true);
        pagesMoved = true;
        lastEmptyCell[0] = -1;
        lastEmptyCell[1] = -1;
    }
    
    @Override
	public void onClick(View view) {
		// The first click locks clicks and posts a page refresh in 400 ms. While locked, clicks
		// only dismiss the bottom menu. The click action runs only when the drawer is visible and
		// the workspace is not switching state.
		if (clickLocked) {
        	dismissBottomMenu();
		} else {
			clickLocked = true;

	        postPageRefresh(400);
	        if (!launcher.isAppsCustomizeVisible() || launcher.getWorkspace().isSwitchingState()) return;
	        if (view instanceof PagedViewIcon) {
	            animateClickFeedback(view, new AppClickAction(this, (AppInfo) view.getTag(), view));
	        } else if (view instanceof BubbleTextView) {
	            animateClickFeedback(view, new ShortcutClickAction(this, (ShortcutInfo) view.getTag()));
	        }
		}
	}
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
        // Any touch down clears a search highlight before anything else.
        if (highlightedView != null && (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
    		clearHighlight();
    	}
    	
    	// While clicks are locked or the privacy screen is showing, every event is taken here, and
    	// onTouchEvent swallows it.
    	if (clickLocked || launcher.isPrivacyShowing()) {
    		dismissBottomMenu();
            return true;
    	}
		return super.onInterceptTouchEvent(event);
	}
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (highlightedView != null)
    		clearHighlight();    	
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clickLocked || launcher.isPrivacyShowing()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void onScrollEnd() {
		super.onScrollEnd();
        resetReorderState(true);
        pagesMoved = true;
        lastEmptyCell[0] = -1;
        lastEmptyCell[1] = -1;
	}

    @Override
    public final boolean onExitScrollArea() {
    	boolean flag = false;
    	// Clears the edge wait. When a target existed, the page now shown becomes the target, and
    	// only then does it return true.
    	if (pageChangePending) {
    		if (dragTargetLayout != null) {
    			dragTargetLayout.setDragHighlight(false);
                dragTargetLayout = currentPageLayout();
                dragTargetLayout.onDragEnter();
                flag = true;
    			invalidate();
    		}
    		pageChangePending = false;
    	}
        return flag;
	}
    
    @Override
    public final boolean isDropEnabled() {
	    // Drops land here only while the drawer is visible and no folder is open.
	    boolean enabled = launcher.isAppsCustomizeVisible();
	    boolean openFolder = getOpenFolder() != null;
		return enabled && !openFolder;
    }
    
    public final void saveItems() {
		// Saves once per unlock: saveLocked is set on entry, and in this class only beginDragging,
		// beginExternalDrag and onDataReady clear it.
		if (saveLocked) {
            return;
        }
		saveLocked = true;
		// A page scroll or a cross-page change writes a shallow copy of the whole list; a change
		// within one page writes only the current page's entries. All three flags are cleared
		// afterwards.
		if (pagesMoved || needsRebuild) {
			FavoritesDatabase.saveItemList(launcher, (ArrayList) items.clone());
		} else if (pendingRefresh) {
        	final int itemsPerPage = columnCount * rowCount;
            final int startIndex = currentPage * itemsPerPage;
        	final ArrayList<ItemInfo> newRank = new ArrayList<ItemInfo>(itemsPerPage);
            // The current page's items are written. With 20 per page and 45 items, page 2 writes
            // indices 40 to 44.
            if (startIndex >= 0 && startIndex < items.size()) {
	            for (int idx = startIndex; idx < Math.min(startIndex + itemsPerPage, items.size()); idx++) {
	            	newRank.add(items.get(idx));
	            }
            }
    		FavoritesDatabase.saveItemList(launcher, newRank);
        }
		pagesMoved = false;
        needsRebuild = false;
		pendingRefresh = false;
	}

	public final void postScrollToCurrentPage() {
        // Posts the same delayed refresh as a click, after 200 ms.
        postPageRefresh(200);
    }

	@Override
	public final int getCurrentPage() {
		return currentPage;
	}
    
    final Folder getOpenFolder() {
        return launcher.getWorkspace().getOpenFolder();
    }
    
    public final void releaseItems() {
    	// Works only once data is ready. It hides the host's tab content, empties and removes
    	// every page, clears and nulls the list, and marks data as not loaded, so the next
    	// setItems starts over.
    	if (items == null || !isDataReady()) return;
    	
		final AppsCustomizeHost appsCustomizeHost = launcher.appsCustomizeHost;
		if (appsCustomizeHost != null) {
			if (appsCustomizeHost.tabContent != null) {
				appsCustomizeHost.tabContent.setVisibility(View.INVISIBLE);
			}
		}
    	for (int i = 0; i < getChildCount(); i++) {
    		((PagedViewCellLayout) getChildAt(i)).getChildrenLayout().removeAllViews();
    	}
        this.removeAllViews();
        items.clear();
        items = null;
        dataLoaded = false;
    }

    @Override
    protected final int indexToPage(int index) {
        // Same reversal as getPageAt, turning a page number into a child index and back.
        return getChildCount() - index - 1;
    }

    @Override
    public final void syncPages() {
        // Rebuilds pageCount blank pages with the shared grid configuration; their content comes
        // later through layoutPage.
        for (int i = 0; i < getChildCount(); i++) {
            ((PagedViewCellLayout) getChildAt(i)).getChildrenLayout().removeAllViews();
        }
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < pageCount; i++) {
            PagedViewCellLayout layout = new PagedViewCellLayout(context);
            configureLayout(layout);
            addView(layout);
        }
    }

    public final void onDataReady() {
        // Nothing is sized or laid out before a list has been bound.
        if (items == null) {
            return;
        }
        int[] size = new int[2];
        FrameLayout content = (FrameLayout) launcher.getWindow().getDecorView().findViewById(android.R.id.content);
        int measuredWidth = content.getMeasuredWidth();
        int measuredHeight = content.getMeasuredHeight();
        int height = LauncherApplication.getScreenHeight();
        // A measured content frame supplies the width, and its height only when that is at least
        // half the screen height. An unmeasured frame falls back to the screen size. The status
        // bar height is then subtracted.
        if (measuredWidth != 0 && measuredHeight != 0) {
            if (measuredHeight * 2 >= height) {
                height = measuredHeight;
            }
        } else {
            measuredWidth = AppUtils.getScreenWidth(launcher);
            height = AppUtils.getScreenHeight(launcher);
        }
        size[0] = measuredWidth;
        size[1] = height - getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        int width = size[0];
        int availableHeight = size[1];
        // The grid is sized and laid out only on the first call after data arrives. Later calls
        // count the pages of the new list, which the pages show from their next measure.
        if (!isDataReady() && hasItems()) {
            setDataReady();
            Log.i("app", "onDataReady");
            computeGridSize(width, availableHeight);
            // Compact mode is chosen when the estimated cell height is below the folder icon
            // padding. Top and bottom padding and the page indicator's bottom padding then lose a
            // sixth; for example, 60 px becomes 50.
            if (!compactIcons) {
                int cellHeight = measureLayout.estimateCellHeight(availableHeight, viewHeight);
                // 单元格太矮时使用紧凑布局
                if (getResources().getDimensionPixelSize(R.dimen.drawer_fold_icon_drawable_padding) > cellHeight) {
                    compactIcons = true;
                    paddingTop -= paddingTop / 6;
                    paddingBottom -= paddingBottom / 6;
                    int numPaddingBottom = screenNumView.getPaddingBottom();
                    screenNumView.setPadding(0, 0, 0, numPaddingBottom - numPaddingBottom / 6);
                }
            }
            LauncherModel model = launcher.getModel();
            // A pending arrange from the model, once all apps are loaded, reorders the list with
            // AppOrderSorter. If anything changed, ranks are renumbered 0 to n - 1 and the whole
            // list is saved at once.
            if (model.needsArrange && model.isAllAppsLoaded()) {
                model.needsArrange = false;
                if (new AppOrderSorter(launcher, columnCount, rowCount).sortApps(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).appIndex = i;
                    }
                    saveLocked = false;
                    needsRebuild = true;
                    saveItems();
                }
            }
            updatePageCount();
            screenNumView.setVisibility(View.VISIBLE);
            screenNumView.setPageInfo(pageCount, currentPage);
            invalidatePageData(Math.max(0, currentPage));
        } else if (hasItems()) {
            updatePageCount();
        }
        requestLayout();
    }

    @Override
    @TargetApi(12)
    protected final void screenScrolled(int screenCenter) {
        super.screenScrolled(screenCenter);
        // Pages with negative scroll progress shrink toward scaleMin and fade, and are shifted by
        // width * progress; pages with progress of zero or more stay full size and opaque.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page == null) {
                continue;
            }
            float scrollProgress = getScrollProgress(screenCenter, page, i);
            float interpolatedProgress = scrollInterpolator.getInterpolation(Math.abs(Math.min(scrollProgress, 0.0f)));
            // Example: an interpolated progress of 1 gives 1 - 1 + 0.74 = 0.74, and 0.5 gives
            // 0.87.
            float scale = 1.0f - interpolatedProgress + interpolatedProgress * scaleMin;
            float translationX = page.getMeasuredWidth() * Math.min(0.0f, scrollProgress);
            float alpha;
            // With view transforms, fading follows the accelerate interpolator; without them it is
            // linear in progress.
            if (AnimationSettings.supportsViewTransforms()) {
                if (scrollProgress < 0.0f) {
                    alpha = accelerateInterpolator.getInterpolation(1.0f - Math.abs(scrollProgress));
                } else {
                    alpha = 1.0f;
                }
            } else if (scrollProgress < 0.0f) {
                alpha = 1.0f - Math.abs(scrollProgress);
            } else {
                alpha = 1.0f;
            }
            if (AnimationSettings.supportsCameraDistance()) {
                page.setCameraDistance(densityScale * cameraDistance);
            }
            int pageWidth = page.getMeasuredWidth();
            int pageHeight = page.getMeasuredHeight();
            // 首页和末页越界时改为旋转
            if (i == 0 && scrollProgress < 0.0f) {
                // The first page with negative progress and the last page with positive progress
                // rotate about a pivot near their outer edge instead. Example: progress -0.5 on
                // page 0 gives 11 degrees, with the pivot at 65% of its width.
                ViewPropertyCompat.setPivotX(page, pivotFraction * pageWidth);
                ViewPropertyCompat.setRotationY(page, -rotationDegrees * scrollProgress);
                alpha = 1.0f;
                translationX = 0.0f;
                scale = 1.0f;
            } else if (i == getChildCount() - 1 && scrollProgress > 0.0f) {
                ViewPropertyCompat.setPivotX(page, (1.0f - pivotFraction) * pageWidth);
                ViewPropertyCompat.setRotationY(page, -rotationDegrees * scrollProgress);
                alpha = 1.0f;
                translationX = 0.0f;
                scale = 1.0f;
            } else {
                // Other pages go back to a centred pivot with no rotation.
                ViewPropertyCompat.setPivotY(page, pageHeight / 2.0f);
                ViewPropertyCompat.setPivotX(page, pageWidth / 2.0f);
                ViewPropertyCompat.setRotationY(page, 0.0f);
            }
            ViewPropertyCompat.setTranslationX(page, translationX);
            ViewPropertyCompat.setScaleX(page, scale);
            ViewPropertyCompat.setScaleY(page, scale);
            ViewPropertyCompat.setAlpha(page, alpha);
            // Pages whose alpha falls below 0.020833334 are hidden, and they are shown again once
            // they rise above it.
            if (alpha < 0.020833334f) {
                page.setVisibility(View.INVISIBLE);
            } else if (page.getVisibility() != View.VISIBLE) {
                page.setVisibility(View.VISIBLE);
            }
        }
    }

}

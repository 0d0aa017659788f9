/*
 * Holds the home screens as CellLayout children of a PagedView; while screens are edited, the last
 * child can be an AddCellLayout "+" page. It is the drag source and drop target for home items:
 * startDrag frees the item's cells and records dragInfo. onDrop finds the layout and cell under
 * the drag, tries to make or fill a folder, and otherwise places the view in the nearest vacant
 * area; onDropCompleted then settles the source view. The screen count, the home screen and item
 * positions are saved through ScreenSettings, the screen_setting preferences and LauncherModel,
 * with container -100 for pages and -101 for the hotseat.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeResolver;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen's pages, one CellLayout each. Items are long-pressed and dragged from here,
 * dropped here (onto a cell, onto another icon to make a folder, or onto a folder), and every
 * move is saved through LauncherModel. Drops on the hotseat are handled here too.
 */
public class Workspace extends PagedView implements DragSource, DragTarget, DragScroller, DragListener,
        ThemeListener, PageSwitchListener {
    private static final int MAX_SCREENS = 9;

    /**
     * The context is cast to Launcher in the constructor, so any other context throws.
     */
    final Launcher launcher;
    /**
     * Set by setup; drags, drop-target registration and onScreenRemoved use it.
     */
    private DragController dragController;
    private ScreenNumView screenIndicator;
    private OnLongClickListener longClickListener;
    /**
     * Created in setup; onEnterScrollArea and onExitScrollArea use it, so setup must run first.
     */
    private WorkspaceScrollHelper scrollHelper;
    /** The cell a drag from this workspace started in; null for drags from elsewhere. */
    private CellInfo dragInfo;
    /**
     * True between onDragStart and onDragEnd; onPageEndMoving then tells the drag controller that
     * the page scroll has finished.
     */
    private boolean dragging;
    /**
     * The page HOME goes to; setHomeScreen keeps it in step with Launcher.defaultScreen and the
     * default_screen preference.
     */
    private int homeScreen;
    /**
     * True while an animated state change runs; allowLongPress refuses long presses meanwhile.
     */
    private boolean switchingState;
    /**
     * Holds a single saved value, so showCellLayout and hideCellLayout calls must be paired and
     * not nested.
     */
    private int savedVisibility = VISIBLE;
    /**
     * Widgets that asked to hear page changes; startAnimations and stopAnimations walk this list.
     */
    private final ArrayList<CmaWidgetHostView> pageWidgets = new ArrayList<CmaWidgetHostView>();
    /**
     * A scratch array shared by acceptDrop and addApplicationShortcut; its contents do not last
     * across calls.
     */
    private final int[] tmpXY = new int[2];
    /**
     * Set by addEditScreen and cleared by exitEditMode; ScreenNumView.isEditing reads it.
     */
    boolean editing;
    public boolean smallIconMode;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        homeScreen = Launcher.defaultScreen;
        // Launcher.screenCount empty pages are built up front; items are bound into them later.
        for (int i = 0; i < Launcher.screenCount; i++) {
            addView(newPage());
        }
        // The saved screen is clamped into range: with 3 pages a saved 5 gives 2 and -1 gives 0,
        // and with no pages the result is 0.
        currentPage = Math.max(0, Math.min(Launcher.getScreen(), getChildCount() - 1));
        setHapticFeedbackEnabled(false);
    }

    private CellLayout newPage() {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
        // longClickListener may still be null here; setOnLongClickListener later sets it on every
        // page.
        page.setOnLongClickListener(longClickListener);
        return page;
    }

    public void setup(DragController dragController) {
        this.dragController = dragController;
        scrollHelper = new WorkspaceScrollHelper(launcher);
    }

    public void setScreenIndicator(ScreenNumView indicator) {
        screenIndicator = indicator;
        refreshScreens();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Kept so that pages made later by newPage and items placed by addInScreen get the same
        // listener.
        longClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    @Override
    void onPageEndMoving() {
        // The settled page is saved as the launcher's screen and shown on the dots, and the
        // widgets learn whether their page is visible.
        Launcher.setScreen(currentPage);
        if (screenIndicator != null) {
            screenIndicator.setCurrentPage(currentPage);
        }
        startAnimations();
        // During a drag, the controller is told that the page has stopped moving.
        if (dragging && dragController != null) {
            dragController.onPageScrollTimeout();
        }
    }

    // ---- pages ----

    public int getCurrentScreen() {
        return getCurrentPage();
    }

    public int getHomeScreen() {
        return homeScreen;
    }

    /** Makes screen the one HOME goes to, and saves it. */
    public void setHomeScreen(int screen) {
        homeScreen = screen;
        Launcher.defaultScreen = screen;
        // Written with commit, so the preference is on disk before the method returns.
        launcher.getSharedPreferences("screen_setting", Context.MODE_PRIVATE).edit()
                .putInt("default_screen", screen).commit();
    }

    public void moveToDefaultScreen() {
        // A home screen out of range, or a page already moving, leaves the workspace where it is.
        if (homeScreen < getChildCount() && !isPageMoving()) {
            snapToPage(homeScreen);
        }
    }

    public int getCellLayoutCount() {
        return getChildCount();
    }

    public CellLayout getCellLayoutAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public CellLayout getCurrentCellLayout() {
        // While a page change is under way, nextPage (when not -1) is the target and counts as
        // current.
        return getCellLayoutAt(nextPage != -1 ? nextPage : currentPage);
    }

    /** The screen a newly added item or folder goes to: the one shown. */
    public int getScreenForAdd() {
        return getCurrentPage();
    }

    /** No page of this workspace is a personalised one. */
    public boolean hasPersonalizedPage() {
        return false;
    }

    /** The page the wallpaper blur is captured under: the one shown. */
    public CellLayout getPersonalizedPage() {
        return getCurrentCellLayout();
    }

    private int realScreenCount() {
        int count = getChildCount();
        // A "+" page at the end is not a real screen: 4 children ending in an AddCellLayout count
        // as 3.
        return count > 0 && getChildAt(count - 1) instanceof AddCellLayout ? count - 1 : count;
    }

    private void saveScreenCount() {
        // The static count, the preference and the dots are updated together.
        Launcher.screenCount = realScreenCount();
        ScreenSettings.setScreenCount(launcher, Launcher.screenCount);
        refreshScreens();
    }

    /** Adds an empty screen after the last one. */
    public void addScreen() {
        // The new page is inserted before the "+" page when there is one, so "+" stays last.
        addView(newPage(), realScreenCount());
        saveScreenCount();
    }

    /** Adds the "+" page that ends the screens while they are edited. */
    public void addEditScreen() {
        editing = true;
        // Only one "+" page is ever added; on an empty workspace getChildAt(-1) returns null,
        // which is not an AddCellLayout, so a page is added.
        if (!(getChildAt(getChildCount() - 1) instanceof AddCellLayout)) {
            AddCellLayout page = new AddCellLayout(getContext());
            page.setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
            addView(page);
        }
        refreshScreens();
    }

    public void removeScreenAt(int index) {
        removeViewAt(index);
        // Keeps currentPage in range; removing the last of 3 pages while on page 2 moves to page
        // 1.
        if (currentPage >= getChildCount()) {
            setCurrentPage(getChildCount() - 1);
        }
        refreshScreens();
    }

    public void exitEditMode() {
        // Only the flag and the scale are reset; the "+" page stays.
        editing = false;
        setScaleX(1f);
        setScaleY(1f);
    }

    /** Tells the page dots the current page count and page. */
    public void refreshScreens() {
        if (screenIndicator != null) {
            // The count covers every child, the "+" page included.
            screenIndicator.setPageInfo(getChildCount(), currentPage);
        }
    }

    void setAlignment(Alignment alignment) {
        // Only TOP has an effect: the workspace shrinks to 80% about its top centre, using its
        // current width. Any other alignment changes nothing.
        if (alignment == Alignment.TOP) {
            setPivotX(getWidth() / 2f);
            setPivotY(0f);
            setScaleX(0.8f);
            setScaleY(0.8f);
        }
    }

    /**
     * The screen at position was deleted in the screen manager: its items leave the database,
     * and the screens after it move down by one.
     */
    public void onScreenRemoved(int position) {
        CellLayout removed = getCellLayoutAt(position);
        CellContainer items = removed.getCellContainer();
        // Each item on the removed page stops being a drop target if it was one. A widget also
        // loses its host view and has its id deleted on a separate thread, and every item's
        // database row is deleted.
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof DragTarget) {
                dragController.removeDropTarget((DragTarget) child);
            }
            if (child.getTag() instanceof WidgetInfo) {
                WidgetInfo widget = (WidgetInfo) child.getTag();
                launcher.removeWidgetHostView(widget);
                new DeleteAppWidgetThread(launcher, "deleteAppWidgetId", widget.appWidgetId).start();
            }
            DeleteDropTarget.deleteItem(launcher, child.getTag());
        }
        // Once the view is gone, later pages have moved down one index, and their items are saved
        // with the new screen numbers. Removing screen 1 of 4 saves page 2's items as screen 1 and
        // page 3's as screen 2.
        removeViewAt(position);
        for (int page = position; page < realScreenCount(); page++) {
            CellContainer c = getCellLayoutAt(page).getCellContainer();
            for (int i = 0; i < c.getChildCount(); i++) {
                moveInDatabase((BaseItemInfo) c.getChildAt(i).getTag(), -100L, page);
            }
        }
        // The home screen follows its page down when it was after the removed one, and is pulled
        // back when it points past the end. Home 3 with screen 1 removed becomes 2; home equal to
        // the removed screen keeps its index, which is now the next page.
        if (homeScreen > position || homeScreen >= realScreenCount()) {
            setHomeScreen(Math.max(0, homeScreen - 1));
        }
        // A current page after the removed one moves down by one; one at or before it keeps its
        // index.
        setCurrentPage(currentPage > position ? currentPage - 1 : currentPage);
        saveScreenCount();
    }

    /**
     * Puts the screens in a new order: the screen now at position i is the one that was at
     * indexes[i]. The items' screens, the home screen and the current page follow.
     */
    public void reorderScreens(int[] order, int[] indexes) {
        // Pages are looked up by their old index before any is removed, since each removal shifts
        // the indexes.
        View[] pages = new View[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            pages[i] = getChildAt(indexes[i]);
        }
        int newHome = homeScreen;
        int newCurrent = currentPage;
        // The home and current pages move to where their old indexes landed; indexes {2,0,1} with
        // home 0 put home at 1.
        for (int i = 0; i < indexes.length; i++) {
            removeView(pages[i]);
            if (indexes[i] == homeScreen) {
                newHome = i;
            }
            if (indexes[i] == currentPage) {
                newCurrent = i;
            }
        }
        for (int i = 0; i < pages.length; i++) {
            // Pages are re-added at 0 to n-1; only pages whose index changed have their items
            // saved with the new screen.
            addView(pages[i], i);
            if (indexes[i] != i) {
                CellContainer c = ((CellLayout) pages[i]).getCellContainer();
                for (int j = 0; j < c.getChildCount(); j++) {
                    moveInDatabase((BaseItemInfo) c.getChildAt(j).getTag(), -100L, i);
                }
            }
        }
        // setHomeScreen writes the preference, so it is called only when home changed.
        if (newHome != homeScreen) {
            setHomeScreen(newHome);
        }
        setCurrentPage(newCurrent);
        refreshScreens();
    }

    private void moveInDatabase(BaseItemInfo info, long container, int screen) {
        // Views without item info are skipped; the item keeps its cellX and cellY and gets the new
        // container and screen.
        if (info != null) {
            LauncherModel.addOrMoveItemInDatabase(launcher, info, container, screen, info.cellX, info.cellY);
        }
    }

    /** The grid size is about to change: the pages are emptied, to be bound again. */
    public void prepareGridChange() {
        for (int i = 0; i < getChildCount(); i++) {
            // removeAllViewsInLayout drops the children without asking each page for a layout
            // pass. Drop targets are not unregistered here; clearDropTargets does that.
            getCellLayoutAt(i).removeAllViewsInLayout();
        }
    }

    /** Shows layout for a measurement; hideCellLayout puts back its visibility. */
    public void showCellLayout(CellLayout layout) {
        savedVisibility = layout.getVisibility();
        layout.setVisibility(VISIBLE);
    }

    public void hideCellLayout(CellLayout layout) {
        layout.setVisibility(savedVisibility);
    }

    // ---- items ----

    private CellLayout getLayout(long container, int screen) {
        // Container -101 always means the hotseat, whatever screen holds. Any other container uses
        // screen as a page index, and an index out of range gives null.
        if (container == -101L) {
            Hotseat hotseat = launcher.getHotseat();
            return hotseat != null ? hotseat.getCellLayout() : null;
        }
        return screen >= 0 && screen < getChildCount() ? getCellLayoutAt(screen) : null;
    }

    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screen, x, y, spanX, spanY, false);
    }

    /**
     * Places child at cell (x, y) of the screen, or of the hotseat for container -101.
     */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY,
            boolean insertAtFirst) {
        CellLayout layout = getLayout(container, screen);
        // With no layout (a bad screen, or no hotseat) nothing is added and child stays detached.
        if (layout == null) {
            return;
        }
        CellLayout.LayoutParams lp;
        // Existing CellLayout params are updated in place, so a view moved to a new cell keeps its
        // params object.
        if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
            lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        }
        // Every placed item gets the workspace's long-press listener and no haptic feedback.
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(longClickListener);
        if (child instanceof CmaWidgetHostView) {
            ((CmaWidgetHostView) child).setPageSwitchListener(this);
        }
        // Items that take drops register with the drag controller; before setup they are not
        // registered.
        if (child instanceof DragTarget && dragController != null) {
            dragController.addDropTarget((DragTarget) child);
        }
        Object tag = child.getTag();
        // The item's id, cut to an int, becomes the view id; a view without item info gets NO_ID.
        int id = tag instanceof BaseItemInfo ? (int) ((BaseItemInfo) tag).id : View.NO_ID;
        // Index 0 puts the child first in the container's order, and -1 appends it.
        layout.addViewToCellLayout(child, insertAtFirst ? 0 : -1, id, lp, true);
    }

    /**
     * Adds a shortcut for info to target, at (cellX, cellY) or, when that is -1, the first free
     * cell; saves it.
     */
    public void addApplicationShortcut(ItemInfo info, CellLayout target, long container, int screen,
            boolean insertAtFirst, int cellX, int cellY) {
        View view = launcher.createShortcutView(target, info);
        // cell is the shared tmpXY array, which later drop checks overwrite.
        int[] cell = tmpXY;
        // A given cell is used as it is, without checking that it is free.
        if (cellX >= 0 && cellY >= 0) {
            cell[0] = cellX;
            cell[1] = cellY;
        } else if (!target.findCellForSpan(cell, 1, 1)) {
            launcher.showOutOfSpace();
            return;
        }
        // The item is saved before its view is placed.
        LauncherModel.addItemToDatabase(launcher, info, container, screen, cell[0], cell[1], false);
        addInScreen(view, container, screen, cell[0], cell[1], 1, 1, insertAtFirst);
    }

    private static boolean isShortcut(Object tag) {
        // Shortcuts are ItemInfo of type 0 or 1 that are not folders; only these can form a new
        // folder here.
        return tag instanceof ItemInfo && !(tag instanceof FolderItemBase)
                && (((BaseItemInfo) tag).itemType == 0 || ((BaseItemInfo) tag).itemType == 1);
    }

    private static boolean closeEnough(CellLayout layout, float distance) {
        // Close enough means within half the smaller cell side; cells of 80 by 100 px allow up to
        // 40 px.
        return distance <= Math.min(layout.getCellWidth(), layout.getCellHeight()) / 2f;
    }

    private int screenOf(CellLayout layout, int cellX) {
        // In the hotseat the screen field holds the cell's x index; on a page it holds the page
        // index.
        return layout instanceof HotseatCellLayout ? cellX : indexOfChild(layout);
    }

    /**
     * Dropping a shortcut close to the centre of another one makes a folder of the two in that
     * cell. newView is the dropped item's view; external tells that it is not on a page.
     */
    public boolean createUserFolderIfNecessary(View newView, long container, CellLayout target, int[] targetCell,
            float distance, boolean external, DragRect dragView, Runnable postAnimationRunnable) {
        if (!closeEnough(target, distance)) {
            return false;
        }
        View v = target.getChildAt(targetCell[0], targetCell[1]);
        // No folder is made when the target cell is empty, holds the dragged view itself, or
        // either item is not a shortcut.
        if (v == null || v == newView || !isShortcut(v.getTag()) || newView == null
                || !isShortcut(newView.getTag())) {
            return false;
        }
        // An internal drop's view still sits in its old CellLayout (its parent's parent) and is
        // taken out first; an external view has no parent yet.
        if (!external && newView.getParent() != null) {
            ((CellLayout) newView.getParent().getParent()).removeView(newView);
        }
        target.removeView(v);
        // The folder icon takes the target cell; both items go into it with their cells set to -1.
        FolderIcon folderIcon = launcher.createFolderIcon(target, container, screenOf(target, targetCell[0]),
                targetCell[0], targetCell[1]);
        BaseItemInfo destInfo = (BaseItemInfo) v.getTag();
        BaseItemInfo sourceInfo = (BaseItemInfo) newView.getTag();
        destInfo.cellX = -1;
        destInfo.cellY = -1;
        sourceInfo.cellX = -1;
        sourceInfo.cellY = -1;
        // The item that was in the cell goes in first, then the dropped one.
        folderIcon.addItem(destInfo);
        folderIcon.addItem(sourceInfo);
        // postAnimationRunnable runs at once rather than after an animation; onDrop passes null.
        if (postAnimationRunnable != null) {
            postAnimationRunnable.run();
        }
        return true;
    }

    /** Dropping onto a folder icon that takes the item adds it to the folder. */
    public boolean addToExistingFolderIfNecessary(CellLayout target, int[] targetCell, float distance,
            DragObject d, boolean external) {
        if (!closeEnough(target, distance)) {
            return false;
        }
        View v = target.getChildAt(targetCell[0], targetCell[1]);
        // Only a folder icon that accepts the dragged info takes the drop.
        if (!(v instanceof FolderIcon) || !((FolderIcon) v).acceptDrop(d.dragInfo)) {
            return false;
        }
        ((FolderIcon) v).handleDrop(d);
        // For a drag from this workspace, the source view is taken off its page, since the folder
        // now holds the item.
        if (!external && dragInfo != null && dragInfo.cell.getParent() != null) {
            ((CellLayout) dragInfo.cell.getParent().getParent()).removeView(dragInfo.cell);
        }
        return true;
    }

    private ArrayList<CellLayout> allLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add(getCellLayoutAt(i));
        }
        // The hotseat's layout comes last, so these loops cover every page and then the hotseat.
        if (launcher.getHotseat() != null) {
            layouts.add(launcher.getHotseat().getCellLayout());
        }
        return layouts;
    }

    private static ComponentName componentOf(Object tag) {
        // An item without an intent gives null.
        return tag instanceof BaseItemInfo && ((BaseItemInfo) tag).intent != null
                ? ((BaseItemInfo) tag).intent.getComponent() : null;
    }

    private static HashSet<ComponentName> componentsOf(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> set = new HashSet<ComponentName>();
        for (AppInfo app : apps) {
            set.add(app.componentName);
        }
        return set;
    }

    /** Takes the shortcuts of removed apps off the screens, the hotseat and the folders. */
    public void removeItems(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> removed = componentsOf(apps);
        for (CellLayout layout : allLayouts()) {
            CellContainer c = layout.getCellContainer();
            // Children are walked backwards, so removing one does not shift those still to be
            // visited.
            for (int i = c.getChildCount() - 1; i >= 0; i--) {
                View child = c.getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof UserFolderInfo) {
                    UserFolderInfo folder = (UserFolderInfo) tag;
                    // A folder's contents are copied before the walk, because completeRemove
                    // changes the list.
                    for (ShortcutInfo item : new ArrayList<ShortcutInfo>(folder.contents)) {
                        if (removed.contains(componentOf(item))) {
                            folder.completeRemove(item);
                        }
                    }
                } else if (isShortcut(tag) && removed.contains(componentOf(tag))) {
                    layout.removeView(child);
                }
            }
        }
    }

    /** Shows the current icons of the given apps' shortcuts again. */
    public void updateShortcuts(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> updated = componentsOf(apps);
        IconCache iconCache = LauncherApplication.getInstance().getIconCache();
        for (CellLayout layout : allLayouts()) {
            CellContainer c = layout.getCellContainer();
            for (int i = 0; i < c.getChildCount(); i++) {
                View child = c.getChildAt(i);
                if (child instanceof BubbleTextView && child.getTag() instanceof ItemInfo
                        && updated.contains(componentOf(child.getTag()))) {
                    ItemInfo info = (ItemInfo) child.getTag();
                    // The icon is fetched again from the shared IconCache by intent, and the view
                    // is redrawn from the item.
                    info.icon = iconCache.getIcon(info.intent);
                    ((BubbleTextView) child).applyFromShortcutInfo(info, iconCache);
                }
            }
        }
    }

    /** Installed apps: shortcuts already pointing at them show their icons. */
    public void onAppsAdded(ArrayList<AppInfo> apps) {
        updateShortcuts(apps);
    }

    public void updateMmsCount(int count) {
        updateMessageCount("mms", count);
    }

    public void updateDialCount(int count) {
        updateMessageCount("dial", count);
    }

    private void updateMessageCount(String code, int count) {
        for (CellLayout layout : allLayouts()) {
            CellContainer c = layout.getCellContainer();
            for (int i = 0; i < c.getChildCount(); i++) {
                View child = c.getChildAt(i);
                // Items are matched by their code field, "mms" or "dial", on every page and in the
                // hotseat.
                if (child instanceof BubbleTextView && child.getTag() instanceof BaseItemInfo
                        && code.equals(((BaseItemInfo) child.getTag()).code)) {
                    ((BubbleTextView) child).setMessageCount(count);
                }
            }
        }
    }

    // ---- folders ----

    /** The folder open over the workspace, or null. */
    public Folder getOpenFolder() {
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            View child = dragLayer.getChildAt(i);
            // Folders live in the drag layer, not in the pages; the first one whose info is marked
            // opened is returned.
            if (child instanceof Folder && ((Folder) child).getFolderInfo().opened) {
                return (Folder) child;
            }
        }
        return null;
    }

    /** The open folder showing tag, or null. */
    public Folder getFolderForTag(Object tag) {
        Folder folder = getOpenFolder();
        // The folder's info is compared with tag by identity.
        return folder != null && folder.getFolderInfo() == tag ? folder : null;
    }

    /** The page holding v, or for a folder the page holding its icon; -1 if none. */
    public int getPageForView(View v) {
        if (v instanceof Folder) {
            v = ((Folder) v).folderIcon;
        }
        // Climbs parents up to the workspace's direct child; a view outside the workspace runs out
        // of View parents and gives -1.
        while (v != null && v.getParent() != this) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null ? indexOfChild(v) : -1;
    }

    /** Closes the folder open over the workspace. */
    public void closeOverlays() {
        Folder folder = getOpenFolder();
        if (folder != null) {
            Launcher.closeFolder(folder);
        }
    }

    public void onFolderAnimationFinished() {
        invalidate();
    }

    public void onFolderDropFinished() {
        invalidate();
    }

    // ---- drag and drop ----

    public boolean allowLongPress() {
        // Refused while a page moves, while a touch gesture is in progress, or while a state
        // animation runs.
        return !isPageMoving() && touchState == TOUCH_STATE_REST && !switchingState;
    }

    public boolean isTouchActive() {
        return touchState != TOUCH_STATE_REST;
    }

    /** Unregisters the items that are drop targets, before the pages are emptied. */
    public void clearDropTargets() {
        for (CellLayout layout : allLayouts()) {
            CellContainer c = layout.getCellContainer();
            for (int i = 0; i < c.getChildCount(); i++) {
                if (c.getChildAt(i) instanceof DragTarget) {
                    dragController.removeDropTarget((DragTarget) c.getChildAt(i));
                }
            }
        }
    }

    /** Drags the item of cellInfo from its cell; the cell is free until the drop. */
    public void startDrag(CellInfo cellInfo) {
        View child = cellInfo.cell;
        if (child == null) {
            return;
        }
        // Recorded so that onDrop knows the drag came from here and onDropCompleted can put the
        // view back or remove it.
        dragInfo = cellInfo;
        ((CellLayout) child.getParent().getParent()).markCellsForView(child, false);
        child.clearFocus();
        child.setPressed(false);
        startDrag(child, this, false);
        // Hidden, not removed; onDrop or onDropCompleted shows it again.
        child.setVisibility(INVISIBLE);
    }

    /** A drag from another source (a folder or the drawer) is about to start. */
    public void prepareDrag(View child) {
        // Clearing dragInfo marks the next drop as external.
        dragInfo = null;
    }

    /** Starts dragging child's item, shown as a picture of child, for source. */
    public void startDrag(View child, DragSource source, boolean skipAnimation) {
        // The bitmap is at least 1x1, because createBitmap rejects zero sizes, as for a view not
        // yet laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(b));
        int[] loc = new int[2];
        // The drag starts at the view's position in drag-layer coordinates.
        launcher.getDragLayer().getLocationInDragLayer(child, loc);
        dragController.startDrag(b, loc[0], loc[1], source, child.getTag(), skipAnimation);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        dragging = true;
    }

    @Override
    public void onDragEnd() {
        dragging = false;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getDropLayout(d, tmpXY);
        // The "+" page never takes drops.
        if (layout instanceof AddCellLayout) {
            return false;
        }
        // Only external drags are checked for room, since an internal drag has freed its own
        // cells. A full layout still accepts when the nearest cell holds a folder icon; otherwise
        // the out-of-space message shows.
        if (dragInfo == null && layout.findNearestVacantArea(tmpXY[0], tmpXY[1], 1, 1, null) == null) {
            int[] cell = layout.findNearestArea(tmpXY[0], tmpXY[1], 1, 1, null);
            if (cell == null || !(layout.getChildAt(cell[0], cell[1]) instanceof FolderIcon)) {
                launcher.showOutOfSpace();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * The layout under the drag (the hotseat's, or the page shown), with the centre of the drag
     * view in its coordinates written into xy.
     */
    private CellLayout getDropLayout(DragObject d, int[] xy) {
        Rect r = d.dragView != null ? d.dragView.getRect() : new Rect();
        // The centre of the drag view is the touch point, minus the touch offset within the view,
        // plus half its size: touch 300, offset 20 and width 80 give 320.
        int centerX = d.x - d.xOffset + r.width() / 2;
        int centerY = d.y - d.yOffset + r.height() / 2;
        Hotseat hotseat = launcher.getHotseat();
        // A visible hotseat wins when the touch point, not the centre, lies inside its layout.
        if (hotseat != null && hotseat.getVisibility() == VISIBLE) {
            CellLayout layout = hotseat.getCellLayout();
            int[] self = new int[2];
            int[] other = new int[2];
            DragLayer dragLayer = launcher.getDragLayer();
            dragLayer.getLocationInDragLayer(this, self);
            dragLayer.getLocationInDragLayer(layout, other);
            // Coordinates move from the workspace into the hotseat's layout by adding the
            // workspace's drag-layer position and subtracting the hotseat's.
            int x = d.x + self[0] - other[0];
            int y = d.y + self[1] - other[1];
            if (x >= 0 && y >= 0 && x < layout.getWidth() && y < layout.getHeight()) {
                xy[0] = centerX + self[0] - other[0];
                xy[1] = centerY + self[1] - other[1];
                return layout;
            }
        }
        // Otherwise the page shown, or the one being scrolled to, takes the drop; the scroll is
        // added because the pages sit side by side.
        CellLayout page = getCurrentCellLayout();
        xy[0] = centerX + getScrollX() - page.getLeft();
        xy[1] = centerY + getScrollY() - page.getTop();
        return page;
    }

    /** Called for the drop (see DragTarget). */
    @Override
    public void onDrop(DragObject d) {
        int[] xy = new int[2];
        CellLayout layout = getDropLayout(d, xy);
        // -101 for the hotseat, -100 for a page.
        long container = layout instanceof HotseatCellLayout ? -101L : -100L;
        BaseItemInfo info = (BaseItemInfo) d.dragInfo;
        // An internal drag keeps its span from dragInfo; an external one uses the item's span, at
        // least 1.
        int spanX = dragInfo != null ? dragInfo.spanX : Math.max(1, info.spanX);
        int spanY = dragInfo != null ? dragInfo.spanY : Math.max(1, info.spanY);
        int[] cell = layout.findNearestArea(xy[0], xy[1], spanX, spanY, null);
        // Without a cell the distance is the float maximum, which always fails closeEnough.
        float distance = cell != null ? layout.getDistanceFromCell(xy[0], xy[1], cell) : Float.MAX_VALUE;
        View view;
        if (dragInfo != null) {
            view = dragInfo.cell;
        } else if (info instanceof AppInfo) {
            // A drawer app becomes a new shortcut with id -1, type 0 and container -1 before its
            // view is made.
            ShortcutInfo shortcut = new ShortcutInfo((AppInfo) info);
            shortcut.id = -1L;
            shortcut.itemType = 0;
            shortcut.container = -1L;
            info = shortcut;
            view = launcher.createShortcutView(layout, shortcut);
        } else if (info instanceof ItemInfo) {
            view = launcher.createShortcutView(layout, (ItemInfo) info);
        } else {
            // Drag infos of any other kind are ignored.
            return;
        }
        boolean external = dragInfo == null;
        // Folders are considered only for 1x1 items: making a new folder is tried first, then
        // adding to an existing one.
        if (cell != null && spanX == 1 && spanY == 1
                && (createUserFolderIfNecessary(view, container, layout, cell, distance, external, d.dragView, null)
                        || addToExistingFolderIfNecessary(layout, cell, distance, d, external))) {
            return;
        }
        int[] vacant = layout.findNearestVacantArea(xy[0], xy[1], spanX, spanY, null);
        // No room: an internal drag gets its old cells back and is shown again; an external one is
        // dropped.
        if (vacant == null) {
            if (dragInfo != null) {
                ((CellLayout) view.getParent().getParent()).markCellsForView(view, true);
                view.setVisibility(VISIBLE);
            }
            return;
        }
        // For the hotseat, the screen is the cell's x index (see screenOf).
        int screen = screenOf(layout, vacant[0]);
        // A view coming from another layout is taken out first, so the check below sends it to
        // addInScreen.
        if (view.getParent() != null && view.getParent().getParent() != layout) {
            ((CellLayout) view.getParent().getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            addInScreen(view, container, screen, vacant[0], vacant[1], spanX, spanY);
        } else {
            // A view already in this layout only gets new cell params, marks its cells as taken
            // and lays itself out again.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            lp.cellX = vacant[0];
            lp.cellY = vacant[1];
            layout.markCellsForView(view, true);
            view.requestLayout();
        }
        // Either way, the item is saved with its new container, screen and cell.
        LauncherModel.addOrMoveItemInDatabase(launcher, info, container, screen, vacant[0], vacant[1]);
        // With an animatable drag view the drag layer animates it into place; otherwise the view
        // is shown at once.
        if (d.dragView != null && d.dragView.isAnimatable() && !d.skipAnimation) {
            launcher.getDragLayer().animateViewIntoPosition(d.dragView, view, null);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    /** Called when the drag comes over the workspace (see DragTarget). */
    @Override
    public void onDragEnter(DragObject d) {
    }

    /** Called while the drag moves over the workspace (see DragTarget). */
    @Override
    public void onDragOver(DragObject d) {
    }

    /** Called when the drag leaves the workspace (see DragTarget). */
    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (dragInfo != null) {
            View cell = dragInfo.cell;
            // Dropped on another target: the source view leaves its page and stops being a drop
            // target.
            if (success && target != this) {
                if (cell.getParent() != null) {
                    ((CellLayout) cell.getParent().getParent()).removeView(cell);
                }
                if (cell instanceof DragTarget) {
                    dragController.removeDropTarget((DragTarget) cell);
                }
            } else if (!success && cell.getParent() != null) {
                ((CellLayout) cell.getParent().getParent()).markCellsForView(cell, true);
                // After a failed drop, the view has its cells marked as taken again and is shown
                // in its old place.
                cell.setVisibility(VISIBLE);
            }
        }
        // Cleared after every drag, whether it succeeded or not.
        dragInfo = null;
    }

    @Override
    public boolean onEnterScrollArea(DragObject d, int x, int y, int direction) {
        // Direction 0 means the previous page and any other value the next, counted from the page
        // being scrolled to. On page 0 going back gives -1, so there is no target and the result
        // is false.
        int page = (nextPage != -1 ? nextPage : currentPage) + (direction == 0 ? -1 : 1);
        CellLayout target = page >= 0 && page < getChildCount() ? getCellLayoutAt(page) : null;
        scrollHelper.scrollToPage(target);
        return target != null;
    }

    @Override
    public boolean onExitScrollArea() {
        // Reports whether a page-scroll alarm was still pending, then cancels it.
        boolean pending = scrollHelper.alarm.isActive();
        scrollHelper.alarm.cancel();
        return pending;
    }

    // ---- state, theme, widgets ----

    public boolean isSwitchingState() {
        return switchingState;
    }

    public void changeState(WorkspaceState state, boolean animated) {
        changeStateWithStagger(state, animated, 0);
    }

    /** SMALL shrinks the workspace as the drawer opens; NORMAL brings it back. */
    public void changeStateWithStagger(WorkspaceState state, boolean animated, int delay) {
        // SMALL scales to 0.8 and any other state to 1.
        float scale = state == WorkspaceState.SMALL ? 0.8f : 1f;
        if (animated) {
            // switchingState holds from the start until the 300 ms animation ends, and the start
            // delay falls within that time.
            switchingState = true;
            animate().scaleX(scale).scaleY(scale).setStartDelay(delay).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    switchingState = false;
                }
            });
        } else {
            // Without animation the scale is set at once and switchingState is left alone.
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    public void onLauncherResume() {
        if (!isPageMoving()) {
            setCurrentPage(currentPage);
        }
        refreshScreens();
    }

    public void onBindingFinished() {
        refreshScreens();
        startAnimations();
    }

    public void pauseUpdates() {
        stopAnimations();
    }

    public void resumeUpdates() {
        startAnimations();
    }

    /** Tells the page-aware widgets whether their page is the one shown. */
    public void startAnimations() {
        for (CmaWidgetHostView host : pageWidgets) {
            // Each tracked widget learns whether its page is currentPage; a widget whose page
            // cannot be found (-1) is told it is invisible.
            if (getPageForView(host) == currentPage) {
                host.onPageVisible();
            } else {
                host.onPageInvisible();
            }
        }
    }

    public void stopAnimations() {
        for (CmaWidgetHostView host : pageWidgets) {
            host.onPageInvisible();
        }
    }

    @Override
    public void onViewAttached(CmaWidgetHostView host) {
        View content = host.getChildAt(0);
        // Only hosts whose first child is a ReflectiveWidgetChild and that ask for page changes
        // are tracked, each one once.
        if (content instanceof ReflectiveWidgetChild && host.isNotifyPageChange() && !pageWidgets.contains(host)) {
            pageWidgets.add(host);
        }
    }

    @Override
    public void onViewDetached(CmaWidgetHostView host) {
        pageWidgets.remove(host);
    }

    @Override
    public void onThemeChanged(Observable observable, ThemeResolver resolver) {
        for (int i = 0; i < getChildCount(); i++) {
            // Theme changes reach the pages' containers; the hotseat is not included here.
            getCellLayoutAt(i).getCellContainer().applyTheme(observable, resolver);
        }
    }
}

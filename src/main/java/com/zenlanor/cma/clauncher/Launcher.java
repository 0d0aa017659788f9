/*
 * Runs the home screen. onCreate builds the drag layer, workspace, hotseat, app drawer and privacy
 * view. It then takes item data from LauncherModel through the callbacks, from startBinding
 * through bindItems and bindAppWidget to finishBindingItems, and turns clicks, long presses, keys
 * and menu actions into launches, drags, folder changes and mode switches. The `state` field
 * records whether the workspace or the drawer is in front, and every transition between them also
 * feeds the idle timer that drives auto-advancing widgets. Adding a shortcut or widget records its
 * target in `addInfo` before a picker activity starts; results that arrive while the workspace is
 * still loading wait in `pendingResults` until binding finishes. Theme application runs as a
 * background task, and tryBeginApply/endApply allow only one at a time.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.StatusBarManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Advanceable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.welrimex.PushService;
import com.welrimex.WelcomeOutDialogView;
import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.DialogBuilder;
import com.zenlanor.cma.FloatAnimator;
import com.zenlanor.cma.LoadingDialog;
import com.zenlanor.cma.ObjectAnimatorCompat;
import com.zenlanor.cma.ShortcutManager;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity;
import com.zenlanor.cma.clauncher.latestused.LatestUsedActivity;
import com.zenlanor.cma.clauncher.menu.MenuActions;
import com.zenlanor.cma.clauncher.menu.MenuPanel;
import com.zenlanor.cma.clauncher.startup.StartupPrefs;
import com.zenlanor.cma.clauncher.shortcutmenu.AddToFolderDialog;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenu;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenuActions;
import com.zenlanor.cma.clauncher.unread.UnreadCountCache;
import com.zenlanor.cma.clauncher.unread.UnreadCountListener;
import com.zenlanor.cma.clauncher.unread.UnreadCountMonitor;
import com.zenlanor.cma.clauncher.zoom.ZoomAdapter;
import com.zenlanor.cma.clauncher.zoom.ZoomDragGridView;
import com.zenlanor.cma.clauncher.zoom.ZoomScreenItem;
import com.zenlanor.cma.statistics.StatEvent;
import com.zenlanor.cma.theme.ApplyStatus;
import com.zenlanor.cma.theme.DefaultThemeRequest;
import com.zenlanor.cma.theme.IconMatNotifier;
import com.zenlanor.cma.theme.IconMatRequest;
import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.theme.ThemeTask;
import com.zenlanor.cma.theme.ThemePackageRequest;
import com.zenlanor.cma.theme.ThemeRequest;
import com.zenlanor.elegant.MyThemes;
import com.zenlanor.elegant.WallPaperNativeActivity;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.theme.record.AppliedThemeStore;
import com.devtools.debug.monitor.DebugMonitor;
import com.facebook.ads.AdView;
import com.tuyi.tubur.R;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click, long-click and touch listener for the views it creates, and it
 * also serves as the model's binding callback and the target of the menu actions. As a result,
 * most flows start and end in this one object.
 */
public final class Launcher extends CmaActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, MenuActions, UnreadCountListener, LauncherModelCallbacks,
        ShortcutMenuActions {

    /**
     * Guarded by sLock through setScreen and getScreen. onCreate writes it directly, without the
     * lock, when it seeds it from defaultScreen.
     */
    private static int currentScreen;

    /**
     * Filled once in onCreate from WindowManagerCompat.isSupported and read through isReady. It
     * stays false until the first onCreate runs.
     */
    private static boolean sReady;

    /**
     * Screen count read from ScreenSettings in onCreate. It clamps defaultScreen and is the
     * fallback page (screenCount / 2) in getCurrentWorkspaceScreen when there is no workspace.
     */
    static int screenCount;

    /**
     * Assigned on the last line of onCreate, so getInstance returns null while the first onCreate
     * is still running. onDestroy does not clear it.
     */
    private static Launcher sInstance;

    /**
     * Read from the "default_screen" preference, with 1 when the value is missing or negative,
     * then capped at screenCount - 1. Example: no preference and screenCount 1 gives 1, which is
     * capped to 0.
     */
    static int defaultScreen;

    private static final Object sLock = new Object();

    /**
     * Stays null until LoadLocaleTask fills it. checkLocaleChange loads it on the first call and
     * compares against it on later calls.
     */
    static LocaleConfiguration localeConfig = null;

    /**
     * Maps folder ids to folder info. Because it is static, every Launcher instance shares one
     * map. bindFolders replaces its contents, createFolderIcon adds to it and removeFolderFromMap
     * removes from it.
     */
    public static HashMap<Long, FolderItemBase> sFolders = new HashMap<Long, FolderItemBase>();

    /**
     * Lines printed by dump() under "Debug logs". Nothing in this class adds to the list.
     */
    static final ArrayList<String> debugLogs = new ArrayList<String>();

    /**
     * Static flag for the long-press shortcut menu. While it is set, long presses and the menu key
     * do not open another menu, and Back closes the shortcut menu first. onCreate resets it.
     */
    public static boolean shortcutMenuShowing = false;

    public static boolean sWorkspaceReady = true;

    public static boolean sAnimationsEnabled = true;

    /**
     * Activity results that arrive while the workspace is loading or a result is awaited.
     * finishBindingItems replays them in order and then empties the list. The list is static, so
     * it outlives a recreated activity.
     */
    private static ArrayList<PendingAddArguments> pendingResults = new ArrayList<PendingAddArguments>();

    AppSelectDialog createFolderSelectDialog;

    /**
     * True from the moment showScreenPreview starts building the screen overview until
     * dismissZoomPopup runs. While set, showAppsCustomize does nothing.
     */
    boolean zoomShowing;

    private AnimatorSetCompat zoomAnimator;

    private LayoutInflater inflater;

    Workspace workspace;

    DragLayer dragLayer;

    private DragController dragController;

    private AppWidgetManager appWidgetManager;

    WidgetHost appWidgetHost;

    FolderItemBase renameFolder;

    Hotseat hotseat;

    PrivacyView privacyView;

    View contentView;

    private ObjectAnimatorCompat hotseatAnimator;

    PopupWindow zoomPopup;

    private AnimatorSetCompat privacyAnimator;

    private DropTargetBar dropTargetBar;

    /**
     * The Bundle passed to onCreate. finishBindingItems uses it once to give focus to the current
     * page and then drops it.
     */
    private Bundle savedState;

    /**
     * Set in onCreate when the saved state carries a pending add or a folder rename. While it is
     * set, onCreate skips the loader, and the add paths write to the database without building
     * views, because the later bind builds them. onResume starts the loader and clears the flag.
     */
    private boolean restoring;

    /**
     * Set by startActivityForResult for any request code of 0 or more, and cleared by
     * onActivityResult and resetWaiting. Together with workspaceLoading it decides whether results
     * are queued or handled at once.
     */
    boolean waitingForResult;

    /**
     * Set by setLoadOnResume while the activity is paused, so that onResume restarts the loader.
     */
    private boolean resumePending;

    /**
     * Kept from onRestoreInstanceState and handed to super.onRestoreInstanceState only in
     * finishBindingItems. By then the views it refers to exist.
     */
    private Bundle restoreState;

    LauncherModel model;

    private IconCache iconCache;

    /**
     * Time of the last scheduleIdle call. updateIdleTimer subtracts it from now to work out how
     * much of the idle delay is left when the timer stops.
     */
    private long lastIdleTouch;

    /**
     * Blurred screenshot made by the ScreenshotCapture thread and used as a background by the
     * drawer and the privacy view. releaseBlurBitmap detaches it from both views before recycling
     * it.
     */
    Bitmap blurBitmap;

    /**
     * The icon whose launch last succeeded. It keeps its cached bitmap until onResume releases it.
     */
    private BubbleTextView lastClickedIcon;

    public FrameLayout coverContainer;

    public ScreenNumView screenIndicator;

    public ModelHelper modelHelper;

    public AppsCustomizeHost appsCustomizeHost;

    public AppsCustomizePagedView appsCustomizePagedView;

    int savedWidth;

    int savedHeight;

    public MenuPanel menuPanel;

    public ShortcutMenu shortcutMenu;

    public LinearLayout menuLayout;

    public FrameLayout shortcutMenuView;

    WelcomeOutDialogView welcomeDialog;

    AppSelectDialog shortcutDialog;

    AppSelectDialog appListDialog;

    AppSelectDialog confirmDialog;

    AppSelectDialog folderPopup;

    AppSelectDialog appSelectDialog;

    /**
     * Dialog id for the "loading all apps" dialog. onCreateDialog, onClickAllAppsButton,
     * dismissAllAppsDialog and onDestroy all use it.
     */
    private final int allAppsDialogId = 6;

    private LauncherState state = LauncherState.WORKSPACE;

    private final BroadcastReceiver closeSystemDialogsReceiver = new CloseSystemDialogsReceiver(this);

    private final ContentObserver favoritesObserver = new FavoritesObserver(this);

    /**
     * Target of the next add: container, screen, cell, span and drop position. clearAddInfo sets
     * container to -1, which means nothing is pending. onActivityResult and onSaveInstanceState
     * test for that value.
     */
    final BaseItemInfo addInfo = new BaseItemInfo();

    /**
     * Scratch cell array shared by addWidgetAt, processShortcut and processPendingResult. It only
     * holds a value between the search for a cell and its use, so no two of these may run
     * interleaved.
     */
    private final int[] tmpXY = new int[2];

    private boolean menuPrepared = false;

    /**
     * Raised while the privacy view is switched without animation. During that window
     * dispatchTouchEvent swallows touches, onKeyDown swallows keys and isPrivacyShowing reports
     * true.
     */
    boolean suppressTouch = false;

    /**
     * Records whether the privacy view was opened from the drawer (true) or from the workspace
     * content (false). hidePrivacyView uses it to pick which view to scale back and whether to
     * release the blur bitmap.
     */
    boolean zoomFromPrivacy = false;

    private final int dropCount = 2;

    /**
     * Whether the auto-advance idle timer is running. updateIdleTimer acts only when the computed
     * state differs from this value.
     */
    private boolean idleTimerActive = false;

    /**
     * Text typed on the home screen. onKeyDown fills it through TextKeyListener, startSearch uses
     * it as the query and onResume empties it.
     */
    private SpannableStringBuilder searchText = null;

    /**
     * True from onCreate, and from any loader restart, until finishBindingItems. While true, long
     * presses are ignored, the all-apps button does nothing and activity results are queued.
     */
    boolean workspaceLoading = true;

    boolean paused = true;

    boolean userPresent = true;

    boolean screenLocked = false;

    private final DropCoordinator dropCoordinator = new DropCoordinator();

    private final ScreenCapturer screenCapturer = new ScreenCapturer();

    boolean workspaceVisible = true;

    private boolean attached = false;

    private boolean receiverRegistered = false;

    private final Intent appMarketIntent = null;

    private final int resumeRequest = 1;

    /**
     * Milliseconds of idle time before the auto-advance message fires, used when no remaining time
     * was saved.
     */
    private final int idleDelay = 20000;

    private final int pressDelay = 250;

    /**
     * Time left on the idle countdown when it last stopped. -1 means none was saved yet, so the
     * full idleDelay is used.
     */
    private long remainingIdle = -1L;

    /**
     * Widget host views whose auto-advance target implements Advanceable. A non-empty map is one
     * of the conditions that keep the idle timer running.
     */
    final HashMap<View, AppWidgetProviderInfo> autoAdvanceViews = new HashMap<View, AppWidgetProviderInfo>();

    private boolean pendingWorkspaceRefresh = true;

    /**
     * Volatile and written only inside the synchronized tryBeginApply and endApply. It keeps two
     * theme applications from overlapping.
     */
    private volatile boolean applyingTheme = false;

    /**
     * Posted 50 ms after binding finishes and removed again in onDestroy.
     */
    final Runnable postLayoutRunnable = new PostLayoutRunnable(this);

    /**
     * Stops the default-launcher prompt in onNewIntent from appearing more than once until
     * clearDialogShown resets it.
     */
    boolean dialogShown = false;

    /**
     * Filled on every MAIN intent in onNewIntent. Index 0 is true when HOME resolves to an
     * activity whose package is not "android". Index 1 is true when exactly one preferred HOME
     * activity is registered for this package.
     */
    private boolean[] defaultHomeState = new boolean[2];

    private boolean allAppsDialogShown = true;

    boolean dismissOnTouch = false;

    AdView adView = null;

    private final BroadcastReceiver themeReceiver = new LauncherBroadcastReceiver(this);

    /**
     * Message 1 is the idle tick posted by scheduleIdle, and updateIdleTimer and onDestroy remove
     * messages 0 and 1. Message 2 is sent 100 ms after showShortcutMenu. Message 3 is sent 5 s
     * after scheduleWorkspaceRefresh.
     */
    private final Handler uiHandler = new LauncherMessageHandler(this);

    /**
     * Makes adjustGrid do its work at most once per activity instance, however many bindItems
     * calls follow.
     */
    private boolean rowColumnAdjusted = false;

    /**
     * Set by GridAdjuster.autoAdjust when the grid gained a row. Until finishBindingItems clears
     * it, bindItems moves every item on row 2 or below down one row.
     */
    private boolean needsItemShift = false;

    /**
     * Started once binding finishes and stopped in onDestroy. Counts come back through
     * onMmsCountChanged and onDialCountChanged.
     */
    UnreadCountMonitor unreadMonitor = new UnreadCountMonitor(this, this);

    /**
     * Runs once, at the end of finishBindingItems, and is then cleared.
     */
    Runnable afterBindRunnable = null;

    /**
     * The theme or icon task now running. onDestroy cancels it and clearThemeTask drops the
     * reference.
     */
    ThemeTask loadTask = null;

    /**
     * Deferred theme work that onResume runs once and then clears.
     */
    Runnable pendingThemeTask = null;

    public Launcher() {
    }

    public static void reservedD() {
    }

    public static void reservedE() {
    }

    public static void reservedK() {
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and converts it to
     * pixels. Any failure, such as a missing class or field, is printed and the method returns 0.
     * showScreenPreview uses the result to keep the grid below the status bar.
     */
    private static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int resId = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Builds the view of a custom item. It inflates the item's layout, or uses createDefaultView
     * when the layout id is -1, and inflates without attaching so it can add the view itself. The
     * root view must implement CmaLayer, and a null or other root throws a RuntimeException. A
     * TextView root also gets small-icon padding. Both the host and the view are tagged with the
     * item, and the caller still has to add the host to the workspace.
     */
    private View inflateCmaView(LauncherItemInfo item, CmaWidgetHostView parent) {
        int layoutResId = item.getLayoutId();
        View v;
        if (layoutResId != -1) {
            v = inflater.inflate(layoutResId, parent, false);
        } else {
            v = LauncherItemInfo.createDefaultView();
        }
        if (v == null) {
            throw new RuntimeException(" please provder the cma view!!! ");
        }
        if (!(v instanceof CmaLayer)) {
            throw new RuntimeException(" you outermost layer should be a instance of ICmaLayer !!! ");
        }
        if (v instanceof TextView) {
            setIconPadding(v, true);
        }
        parent.addView(v);
        parent.setTag(item);
        v.setTag(item);
        return v;
    }

    public static Launcher getInstance() {
        return sInstance;
    }

    /**
     * The counterpart of getScreen. Both take sLock, so a reader on another thread sees the latest
     * value.
     */
    static void setScreen(int screen) {
        synchronized (sLock) {
            currentScreen = screen;
        }
    }

    /**
     * Places a bound widget. A cell stored in addInfo wins; otherwise the nearest vacant area to
     * the drop point is used, and otherwise the first free area of the widget's span. If no cell
     * fits, the widget id is freed on a background thread and an out-of-space toast appears. The
     * database row is always written, but the host view is only created when not restoring, since
     * after a restore the loader binds it from that row.
     */
    private void addWidgetAt(int appWidgetId, long container, int screen) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        CellLayout layout = getCellLayout(container, screen);
        int[] span = getWidgetSpan(appWidgetInfo.provider, appWidgetInfo.minWidth, appWidgetInfo.minHeight);
        int[] xy = tmpXY;
        int[] touchXY = addInfo.dropPos;
        boolean foundCellSpan;
        if (addInfo.cellX >= 0 && addInfo.cellY >= 0) {
            xy[0] = addInfo.cellX;
            xy[1] = addInfo.cellY;
            foundCellSpan = true;
        } else if (touchXY != null) {
            foundCellSpan = layout.findNearestVacantArea(touchXY[0], touchXY[1], span[0], span[1], xy) != null;
        } else {
            foundCellSpan = layout.findCellForSpan(xy, span[0], span[1]);
        }
        if (!foundCellSpan) {
            if (appWidgetId != -1) {
                new DeleteAppWidgetThread(this, "deleteAppWidgetId", appWidgetId).start();
            }
            showOutOfSpace();
            return;
        }

        WidgetInfo launcherInfo = new WidgetInfo(appWidgetId);
        launcherInfo.spanX = span[0];
        launcherInfo.spanY = span[1];

        LauncherModel.addItemToDatabase(this, launcherInfo, container, screen, xy[0], xy[1], false);

        if (!restoring) {
            launcherInfo.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
            launcherInfo.hostView.setAppWidget(appWidgetId, appWidgetInfo);
            launcherInfo.hostView.setTag(launcherInfo);
            workspace.addInScreen(launcherInfo.hostView, container, screen, xy[0], xy[1], launcherInfo.spanX,
                    launcherInfo.spanY, isWaitingOrLoading());
            setupAutoAdvance(launcherInfo.hostView, appWidgetInfo);
        }
    }

    /**
     * When the provider declares a configuration activity, it is started with request code 5 and
     * the widget id, and its result comes back through onActivityResult as case 5. Otherwise the
     * widget is placed at once, in widgetInfo's container and screen when given or else addInfo's,
     * and a pending drawer restore is scheduled.
     */
    private void configureWidget(int appWidgetId, PendingWidgetInfo widgetInfo) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            if (widgetInfo != null && widgetInfo.extras != null) {
                intent.putExtras(widgetInfo.extras);
            }
            launchActivity(intent, 5);
        } else {
            addWidgetAt(appWidgetId, widgetInfo != null ? widgetInfo.container : addInfo.container,
                    widgetInfo != null ? widgetInfo.screen : addInfo.screen);
            postAppsCustomizeRestore(true, false);
        }
    }

    /**
     * Removing message 1 first keeps at most one idle tick queued. The start time is stored so
     * updateIdleTimer can later work out what is left.
     */
    private void scheduleIdle(long delay) {
        uiHandler.removeMessages(1);
        Message m = uiHandler.obtainMessage(1);
        uiHandler.sendMessageDelayed(m, delay);
        lastIdleTouch = System.currentTimeMillis();
    }

    /**
     * Reads the same layout that writeConfiguration writes: locale as modified UTF-8, then mcc,
     * then mnc. A missing file leaves the object as it was. On a read error, fields already read
     * keep their new values and the rest keep their old ones.
     */
    static void readConfiguration(Context context, LocaleConfiguration configuration) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput("launcher.preferences"));
            configuration.locale = in.readUTF();
            configuration.mcc = in.readInt();
            configuration.mnc = in.readInt();
        } catch (FileNotFoundException e) {
            // No saved configuration yet
        } catch (IOException e) {
            // Keep the defaults
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Only the three theme actions are handled here. The activity intent is set to null first, so
     * a later getIntent does not hand the same request back. The intent then goes straight to
     * themeReceiver's onReceive as if it had been broadcast. onCreate and onNewIntent call this.
     */
    private void handleThemeIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.zenlanor.clauncher.theme.applytheme".equals(action)
                    || "com.zenlanor.clauncher.theme.defaulttheme".equals(action)
                    || "com.zenlanor.clauncher.theme.applyiconmat".equals(action)) {
                this.setIntent(null);
                if (themeReceiver != null) {
                    themeReceiver.onReceive(this, intent);
                }
            }
        }
    }

    /**
     * Starts an activity through the overridden startActivityForResult, which sets
     * waitingForResult for non-negative codes. ACTION_CALL_PRIVILEGED is turned into ACTION_CALL.
     * A missing activity, a denied permission or any other exception becomes a toast plus a log
     * entry instead of a crash.
     */
    private void launchActivity(Intent intent, int requestCode) {
        if (intent != null && Intent.ACTION_CALL_PRIVILEGED.equalsIgnoreCase(intent.getAction())) {
            intent.setAction(Intent.ACTION_CALL);
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e1) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                    + "or use the exported attribute for this activity.", e1);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", " For unknown cause, Unable to launch. " + "requestCode=" + requestCode
                    + " " + "intent=" + intent, ex);
        }
    }

    /**
     * The view is made visible before the alpha animation starts, so the fade is drawn from 0 to 1
     * rather than skipped.
     */
    public static void fadeIn(View v, int duration) {
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(duration);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(a);
    }

    /**
     * Registers a widget for auto-advance only when animations are supported, the provider names
     * an auto-advance view, and that view implements Advanceable. On Jelly Bean and later the view
     * is told that the host will advance it. updateIdleTimer then starts the timer if this was the
     * first such widget.
     */
    @SuppressLint("NewApi")
    private void setupAutoAdvance(View view, AppWidgetProviderInfo appWidgetInfo) {
        if (AnimationSettings.supportsAnimation() && appWidgetInfo != null
                && appWidgetInfo.autoAdvanceViewId != View.NO_ID) {
            View target = view.findViewById(appWidgetInfo.autoAdvanceViewId);
            if (target instanceof Advanceable) {
                autoAdvanceViews.put(view, appWidgetInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((Advanceable) target).fyiWillBeAdvancedByHostKThx();
                }
                updateIdleTimer();
            }
        }
    }

    /**
     * Starts an ApplyItemTask only when tryBeginApply grants the single apply slot. When
     * AnimationSettings.supportsResizeInfo is true the task runs on the shared thread-pool
     * executor; otherwise plain execute is used.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyTheme(ThemeRequest themeInfo, String themeId) {
        if (tryBeginApply()) {
            loadTask = new ApplyItemTask(this, (LauncherApplication) getApplication(), themeInfo, themeId);
            if (AnimationSettings.supportsResizeInfo()) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ThemeRequest[] {
                        themeInfo
                });
            } else {
                loadTask.execute(new ThemeRequest[] {
                        themeInfo
                });
            }
        }
    }

    /**
     * Destroyed folders and folders not attached to a parent are skipped. The opened flag is
     * cleared before the folder closes, so openFolderFromIcon sees the folder as closed.
     */
    static void closeFolder(Folder openFolder) {
        if (!openFolder.destroyed && openFolder.getParent() != null) {
            openFolder.folderInfo.opened = false;
            openFolder.closeFolder();
        }
    }

    /**
     * Reports the outcome of a theme task. On failure, a fail toast is queued on the handler and,
     * for icon-mat requests, a failure result is sent. A null status counts as success: the theme
     * id is stored, the front views are updated, dialog removal is queued, and then the views
     * behind are updated. In the workspace state, hotseat and workspace come before the drawer; in
     * the drawer state the drawer comes first.
     */
    static void onThemeApplyFinished(Launcher launcher, Observable handler, ThemeResolver result,
            String themeId) {
        ThemeRequest request = result.request;
        ApplyStatus status = result.status;
        if (status != null && !status.success) {
            handler.addCallback(new ShowThemeFailToast(launcher));
            if (request instanceof IconMatRequest) {
                IconMatNotifier.sendResult(launcher, false, status.detail);
            }
        } else {
            if (themeId != null) {
                new AppliedThemeStore(launcher.getApplicationContext()).save(themeId);
            }
            boolean workspaceState = launcher.isWorkspaceState();
            // The visible part is updated first, the hidden part after the callback
            if (workspaceState) {
                if (launcher.hotseat != null) {
                    launcher.hotseat.onThemeChanged(handler, result);
                }
                if (launcher.workspace != null) {
                    launcher.workspace.onThemeChanged(handler, result);
                }
            } else if (launcher.appsCustomizeHost != null) {
                launcher.appsCustomizeHost.onThemeChanged(handler, result);
            }
            if (status != null && status.success && request != null && request instanceof IconMatRequest) {
                IconMatNotifier.sendResult(launcher, true, status.detail);
            }
            handler.addCallback(new RemoveDialogsRunnable(launcher));
            if (workspaceState) {
                if (launcher.appsCustomizeHost != null) {
                    launcher.appsCustomizeHost.onThemeChanged(handler, result);
                }
            } else {
                if (launcher.hotseat != null) {
                    launcher.hotseat.onThemeChanged(handler, result);
                }
                if (launcher.workspace != null) {
                    launcher.workspace.onThemeChanged(handler, result);
                }
            }
        }
    }

    /**
     * Wraps a package or file path in a ThemePackageRequest and goes through applyTheme, so the
     * same single-apply guard holds.
     */
    static void applyThemePackage(Launcher launcher, String packageName, String themeId) {
        ThemePackageRequest request = new ThemePackageRequest();
        request.setPackageName(packageName);
        launcher.applyTheme(request, themeId);
    }

    /**
     * Applies a theme APK's theme, imported to ThemeResources/<id>/ under the importer's id rule.
     */
    final void activateTheme(String packageName, String fileName) {
        // The theme id is the text that starts two characters after the last '.', which skips the
        // dot and the character after it. Example: "a.b.xtheme" gives "theme", and the path
        // becomes <ThemeResources>/theme/<fileName>.
        String themeId = packageName.substring(packageName.lastIndexOf(".") + 2);
        applyThemePackage(this, StoragePaths.getThemeResourcesDir() + File.separator + themeId
                + File.separator + fileName, themeId);
    }

    /**
     * Starts an IconReloadTask from the given icon files, under the same single-apply guard and
     * executor choice as applyTheme. No request array is passed.
     */
    static void applyThemeFromFiles(Launcher launcher, String iconMat, String iconMask, String iconCover,
            String iconBoolean) {
        if (launcher.tryBeginApply()) {
            launcher.loadTask = new IconReloadTask(launcher, (LauncherApplication) launcher.getApplication(),
                    iconMat, iconMask, iconCover, iconBoolean);
            if (AnimationSettings.supportsResizeInfo()) {
                launcher.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ThemeRequest[0]);
            } else {
                launcher.loadTask.execute(new ThemeRequest[0]);
            }
        }
    }

    static void removeFolderFromMap(FolderItemBase itemInfo) {
        sFolders.remove(Long.valueOf(itemInfo.id));
    }

    /**
     * Only apps whose container is not -200 are touched beyond the flag. Hiding marks every entry
     * in that drawer folder with the same id. Unhiding appends the app object to the folder and
     * sorts the list again with APP_COMPARATOR, so the folder's order follows the comparator
     * rather than insertion.
     */
    static void setAppHidden(AppInfo app, boolean hidden) {
        app.isHidden = hidden;
        if (app.container != -200L) {
            DrawerFolderInfo folder = (DrawerFolderInfo) FavoritesDatabase.getFolderInfoMap().get(app.container);
            if (hidden) {
                if (folder != null) {
                    for (AppInfo item : folder.items) {
                        if (item.id == app.id) {
                            item.isHidden = hidden;
                        }
                    }
                }
                return;
            }
            if (folder != null) {
                app.isHidden = false;
                folder.items.add(app);
                Collections.sort(folder.items, LauncherModel.APP_COMPARATOR);
            }
        }
    }

    /**
     * Acts on one stored activity result, choosing the action by request code. The return value
     * reaches postAppsCustomizeRestore as its long-delay flag. addInfo is cleared afterwards,
     * except for codes 9 and 12, which start a further activity whose own result still needs the
     * stored target.
     */
    private boolean processPendingResult(PendingAddArguments pendingResult) {
        boolean shouldClearAddInfo;
        boolean success;
        long container = pendingResult.container;
        int screen = pendingResult.screen;
        int cellX = pendingResult.cellX;
        int cellY = pendingResult.cellY;

        switch (pendingResult.requestCode) {
            // A create-shortcut activity returned its shortcut intent, which is placed as a 1x1
            // shortcut.
            case 1:
                processShortcut(pendingResult.intent, container, screen, cellX, cellY);
                success = true;
                shouldClearAddInfo = true;
                break;
            // The widget configuration activity finished, and the widget id travels in the result
            // extras.
            case 5:
                addWidgetAt(pendingResult.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1),
                        container, screen);
                success = true;
                shouldClearAddInfo = true;
                break;
            // An application was picked from the chooser. Unlike the other cases, this one ignores
            // addInfo's drop position and either uses the stored cell or finds the first free 1x1
            // cell. The shortcut gets a fresh MAIN/LAUNCHER intent for the picked component.
            case 6: {
                Intent data = pendingResult.intent;
                int[] cellXY = tmpXY;
                CellLayout layout = getCellLayout(container, screen);
                if (cellX >= 0 && cellY >= 0) {
                    cellXY[0] = cellX;
                    cellXY[1] = cellY;
                } else if (!layout.findCellForSpan(cellXY, 1, 1)) {
                    showOutOfSpace();
                    shouldClearAddInfo = true;
                    success = false;
                    break;
                }
                ItemInfo shortcutInfo = model.getShortcutInfo(getPackageManager(), data, this);
                if (shortcutInfo != null) {
                    ComponentName component = data.getComponent();
                    shortcutInfo.intent = new Intent(Intent.ACTION_MAIN);
                    shortcutInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shortcutInfo.intent.setComponent(component);
                    shortcutInfo.intent
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shortcutInfo.itemType = 0;
                    shortcutInfo.container = -1L;
                    workspace.addApplicationShortcut(shortcutInfo, layout, container, screen, isWaitingOrLoading(),
                            cellX, cellY);
                } else {
                    Log.e("Launcher", "Couldn't find ActivityInfo for selected application: " + data);
                }
                shouldClearAddInfo = true;
                success = false;
                break;
            }
            // Re-enters the create-shortcut flow through startPickOrActivity, which may open the
            // app chooser (code 6) or the shortcut activity (code 1).
            case 7:
                startPickOrActivity(pendingResult.intent);
                shouldClearAddInfo = true;
                success = false;
                break;
            // A widget was picked. addInfo is kept because configureWidget may start the
            // configuration activity, and that result (code 5) still needs the target.
            case 9:
                configureWidget(pendingResult.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), null);
                shouldClearAddInfo = false;
                success = false;
                break;
            // Wallpaper chooser result from onOptionsItemSelected. Nothing is placed.
            case 10:
                shouldClearAddInfo = true;
                success = false;
                break;
            // Code 11 carries a class name that is instantiated through its no-argument
            // constructor. Any reflection failure is printed and turned into a RuntimeException,
            // so a bad class name stops the add instead of placing nothing.
            case 11: {
                String className = pendingResult.intent.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                LauncherItemInfo item;
                try {
                    item = (LauncherItemInfo) Class.forName(className).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                }
                // The span comes from the new item itself, and the cell search below follows the
                // same precedence as addWidgetAt.
                int[] span = new int[] {
                        item.getSpanX(), item.getSpanY()
                };
                CellLayout layout = getCellLayout(container, screen);
                int[] loc = tmpXY;
                int[] touchXY = addInfo.dropPos;
                boolean found;
                if (addInfo.cellX >= 0 && addInfo.cellY >= 0) {
                    loc[0] = addInfo.cellX;
                    loc[1] = addInfo.cellY;
                    found = true;
                } else if (touchXY != null) {
                    found = layout.findNearestVacantArea(touchXY[0], touchXY[1], span[0], span[1], loc) != null;
                } else {
                    found = layout.findCellForSpan(loc, span[0], span[1]);
                }
                if (!found) {
                    showOutOfSpace();
                } else {
                    // The database row is written before the views are built. When restoring, only
                    // the row is written and the loader later binds the item as type 5.
                    LauncherModel.addItemToDatabase(this, item, container, screen, loc[0], loc[1], false);
                    if (!restoring) {
                        CmaWidgetHostView parent = (CmaWidgetHostView) inflater.inflate(R.layout.cma_host_view,
                                (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), false);
                        View v = inflateCmaView(item, parent);
                        workspace.addInScreen(parent, container, screen, loc[0], loc[1], item.spanX, item.spanY,
                                isWaitingOrLoading());
                        ((CmaLayer) v).onAttached();
                    }
                }
                shouldClearAddInfo = true;
                success = true;
                break;
            }
            // The shortcut picker returned the create-shortcut intent it chose. addInfo is kept
            // for the second activity that startPickOrActivity launches.
            case 12:
                startPickOrActivity(pendingResult.intent);
                shouldClearAddInfo = false;
                success = false;
                break;
            default:
                shouldClearAddInfo = true;
                success = false;
                break;
        }

        if (shouldClearAddInfo) {
            clearAddInfo();
        }
        return success;
    }

    /**
     * Places a shortcut returned by a create-shortcut activity. With an explicit cell, dropping
     * onto an occupied cell can create a new folder or add to an existing one instead, and then
     * nothing else is placed. Without a cell it searches near the drop point, or else takes the
     * first free cell. If the model cannot build the item from the intent, it returns without a
     * toast.
     */
    private void processShortcut(Intent data, long container, int screen, int cellX, int cellY) {
        int[] cellXY = tmpXY;
        int[] touchXY = addInfo.dropPos;
        CellLayout layout = getCellLayout(container, screen);
        ItemInfo info = model.infoFromShortcutIntent(this, data);
        if (info == null) {
            return;
        }
        View view = createShortcutView(info);
        boolean foundCellSpan;
        if (cellX >= 0 && cellY >= 0) {
            cellXY[0] = cellX;
            cellXY[1] = cellY;
            if (workspace.createUserFolderIfNecessary(view, container, layout, cellXY, 0f, true, null, null)) {
                return;
            }
            DragObject dragObject = new DragObject();
            dragObject.dragInfo = info;
            if (workspace.addToExistingFolderIfNecessary(layout, cellXY, 0f, dragObject, true)) {
                return;
            }
            foundCellSpan = true;
        } else if (touchXY != null) {
            foundCellSpan = layout.findNearestVacantArea(touchXY[0], touchXY[1], 1, 1, cellXY) != null;
        } else {
            foundCellSpan = layout.findCellForSpan(cellXY, 1, 1);
        }
        if (!foundCellSpan) {
            showOutOfSpace();
            return;
        }
        LauncherModel.addItemToDatabase(this, info, container, screen, cellXY[0], cellXY[1], false);
        if (!restoring) {
            workspace.addInScreen(view, container, screen, cellXY[0], cellXY[1], 1, 1, isWaitingOrLoading());
        }
    }

    /**
     * Widens the provider's minimum size by the platform's default widget padding on each side,
     * where supported, before converting pixels to cells. Example: a 100x50 minimum with 8 px of
     * padding on every side becomes 116x66 px, which rectToCell turns into a cell span.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private int[] getWidgetSpan(ComponentName cn, int defaultMinWidth, int defaultMinHeight) {
        Rect rect;
        if (AnimationSettings.supportsWidgetPadding()) {
            rect = AppWidgetHostView.getDefaultPaddingForWidget(this, cn, null);
        } else {
            rect = new Rect(0, 0, 0, 0);
        }
        int hSpanMin = rect.left + defaultMinWidth + rect.right;
        int vSpanMin = rect.top + defaultMinHeight + rect.bottom;
        return CellLayout.rectToCell(getResources(), hSpanMin, vSpanMin);
    }

    /**
     * Sends usage events. getPreferredActivities is limited to this package, so each HOME
     * preference found belongs to this app and sends one event. A second event is sent only when
     * the running package has one fixed name, and a third when a fixed companion package is
     * installed.
     */
    private void logDefaultLauncher() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(intentFilter);
        String myPackageName = getPackageName();

        List<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager packageManager = getPackageManager();
        packageManager.getPreferredActivities(filters, activities, myPackageName);

        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                MobclickAgent.onEvent(this, "num_has_set_default");
                continue;
            }
            if (myPackageName.equals("com.zenlanor.cma.clocker")) {
                MobclickAgent.onEvent(this, "num_clock_has_set_default");
            }
        }

        try {
            packageManager.getPackageInfo("com.zenlanor.cma.clockscreen", 0);
            MobclickAgent.onEvent(this, "num_clock_has_installed");
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * On the first call, LoadLocaleTask loads the saved locale configuration in the background. On
     * later calls, a change in locale, mcc or mnc updates the stored values and writes them on a
     * worker thread. The icon cache is flushed only when a previous locale was known, so a first
     * run with an empty locale keeps the cache.
     */
    final void checkLocaleChange() {
        if (localeConfig == null) {
            new LoadLocaleTask(this).execute(new Void[0]);
        } else {
            Configuration config = getResources().getConfiguration();

            String previousLocale = localeConfig.locale;
            String locale = config.locale.toString();

            int previousMcc = localeConfig.mcc;
            int mcc = config.mcc;

            int previousMnc = localeConfig.mnc;
            int mnc = config.mnc;

            boolean wasEmpty = TextUtils.isEmpty(previousLocale);

            if (!locale.equals(previousLocale) || mcc != previousMcc || mnc != previousMnc) {
                localeConfig.locale = locale;
                localeConfig.mcc = mcc;
                localeConfig.mnc = mnc;

                if (!wasEmpty) {
                    iconCache.flush();
                }

                new WriteLocaleThread(this, "WriteLocaleConfiguration", localeConfig).start();
            }
        }
    }

    /**
     * The timer runs only while the window is attached, the workspace is visible, the user is
     * present and at least one auto-advance widget exists. On start it uses the saved remaining
     * time, or the full 20 s. On stop it saves what is left: a tick scheduled at t=0 and stopped
     * at t=15000 keeps 5000, and one stopped at t=25000 keeps max(0, -5000) = 0.
     */
    final void updateIdleTimer() {
        boolean active = attached && workspaceVisible && userPresent && !autoAdvanceViews.isEmpty();
        if (active != idleTimerActive) {
            idleTimerActive = active;
            if (active) {
                scheduleIdle(remainingIdle == -1L ? idleDelay : remainingIdle);
            } else {
                if (!autoAdvanceViews.isEmpty()) {
                    remainingIdle = Math.max(0L, idleDelay - (System.currentTimeMillis() - lastIdleTouch));
                }
                uiHandler.removeMessages(1);
                uiHandler.removeMessages(0);
            }
        }
    }

    /**
     * Nothing happens during a drag or while screens are being edited. In the drawer, outside edit
     * mode, the bottom menu appears once the data is ready, no folder is open and nothing is
     * animating. On the workspace, when idle, the menu panel is created lazily and toggled. The
     * method returns false, so the system options menu itself is never shown.
     */
    private boolean updateOptionsMenu() {
        if ((dragController == null || !dragController.isDragging()) && !isScreenEditing()) {
            if (isAppsCustomizeState() && !appsCustomizePagedView.isInEditMode()) {
                if (appsCustomizePagedView.isDataReady() && workspace.getOpenFolder() == null
                        && !appsCustomizeHost.isAnimating()) {
                    AllAppBottomMenu bottomMenu = appsCustomizeHost.getBottomMenu();
                    if (bottomMenu != null) {
                        bottomMenu.show();
                    }
                }
            } else if (!isWaitingOrLoading() && isWorkspaceState() && workspace.getOpenFolder() == null
                    && !workspace.isPageMoving() && !shortcutMenuShowing) {
                StatEvent.STAT_5201.record();
                if (this.menuPanel == null) {
                    this.menuPanel = new MenuPanel(this, this);
                }
                MenuPanel panel = this.menuPanel;
                if (!panel.isShowing()) {
                    panel.show(AnimationSettings.supportsAnimation());
                } else {
                    panel.hide();
                }
            }
        }
        return false;
    }

    /**
     * Activity results and long presses are deferred or refused while this is true.
     */
    private boolean isWaitingOrLoading() {
        return workspaceLoading || waitingForResult;
    }

    /**
     * Resets the add target to "nothing pending". A container of -1 makes onActivityResult ignore
     * OK results and onSaveInstanceState skip saving the target.
     */
    private void clearAddInfo() {
        addInfo.container = -1L;
        addInfo.screen = -1;
        addInfo.cellX = addInfo.cellY = -1;
        addInfo.spanX = addInfo.spanY = -1;
        addInfo.dropPos = null;
    }

    /**
     * The bitmap is removed as a background from the drawer's blur view and from the privacy view
     * before it is recycled, so neither view draws a recycled bitmap.
     */
    final void releaseBlurBitmap() {
        if (blurBitmap != null) {
            appsCustomizeHost.findViewById(R.id.blur_bg).setBackgroundDrawable(null);
            privacyView.setBackgroundDrawable(null);
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    /**
     * Only container and screen are set. The cell fields keep whatever value they had, and after
     * clearAddInfo a -1 makes the placement code search for a free cell.
     */
    private void prepareAddInfo() {
        addInfo.container = -100L;
        addInfo.screen = workspace.getScreenForAdd();
    }

    /**
     * Treats an empty all-apps list as not loaded yet and shows a wait toast.
     */
    private boolean checkItemsLoaded() {
        boolean loaded = model.allAppsList.data.size() > 0;
        if (!loaded) {
            Toast.makeText(this, R.string.loading_please_wait, Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }

    /**
     * Grants the single theme-apply slot. A second caller gets a "theme being applied" toast and
     * false until endApply releases the slot.
     */
    final synchronized boolean tryBeginApply() {
        boolean available = false;
        if (applyingTheme) {
            ToastUtils.show(this, R.string.hint_applying_theme, Toast.LENGTH_SHORT);
        } else {
            applyingTheme = true;
            available = true;
        }
        return available;
    }

    final synchronized void endApply() {
        applyingTheme = false;
    }

    /**
     * Adding is refused while the current page is the AddCellLayout used as the add-screen page
     * during editing.
     */
    private boolean checkCanAddItems() {
        boolean can = !(workspace.getCurrentCellLayout() instanceof AddCellLayout);
        if (!can) {
            ToastUtils.showText(this, getString(R.string.screen_management_unable_toast), Toast.LENGTH_LONG);
        }
        return can;
    }

    /**
     * Writes the fields in the order readConfiguration reads them. On a write error the partly
     * written file is deleted, so the next read falls back to defaults instead of reading a
     * truncated record.
     */
    static void writeConfiguration(Context context, LocaleConfiguration configuration) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput("launcher.preferences", 0));
            out.writeUTF(configuration.locale);
            out.writeInt(configuration.mcc);
            out.writeInt(configuration.mnc);
            out.flush();
        } catch (FileNotFoundException e) {
            // Nothing to clean up
        } catch (IOException e) {
            // Deleting here leaves either a whole file or none, never a partial one.
            context.getFileStreamPath("launcher.preferences").delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * When the shortcut name equals the "applications" label, the user is offered a chooser of
     * launchable apps with request code 6. Any other create-shortcut intent is started directly
     * with code 1 and returns a shortcut.
     */
    private void startPickOrActivity(Intent pickIntent) {
        String allAppsLabel = getResources().getString(R.string.group_applications);
        String intentExtra = pickIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (allAppsLabel != null && allAppsLabel.equals(intentExtra)) {
            Intent applicationsIntent = new Intent(Intent.ACTION_MAIN, null);
            applicationsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent chooserIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, applicationsIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_application));
            launchActivity(chooserIntent, 6);
        } else {
            launchActivity(pickIntent, 1);
        }
    }

    public static void fadeInSlow(View view) {
        fadeIn(view, 500);
    }

    /**
     * First fixes an "opened" flag that has no matching open folder. A closed folder is opened
     * after dismissing popups. A folder open on another page is closed and reopened on the current
     * page, while one open on the current page is simply closed, so a second tap toggles it.
     */
    private void openFolderFromIcon(FolderIcon folderIcon) {
        FolderItemBase folderInfo = folderIcon.info;
        Folder openFolder = workspace.getFolderForTag(folderInfo);
        if (folderInfo.opened && openFolder == null) {
            Log.d("Launcher", "Folder info marked as open, but associated folder is not open. Screen: "
                    + folderInfo.screen + " (" + folderInfo.cellX + ", " + folderInfo.cellY + ")");
            folderInfo.opened = false;
        }

        if (!folderInfo.opened) {
            dismissPopups();
            openFolder(folderIcon);
        } else if (openFolder != null) {
            int index = workspace.getPageForView(openFolder);
            closeFolder(openFolder);
            if (index != workspace.getCurrentPage()) {
                dismissPopups();
                openFolder(folderIcon);
            }
        }
    }

    static void applyIconMat(Launcher launcher, String packageName, String iconMat) {
        IconMatRequest request = new IconMatRequest();
        request.setIconMat(packageName, iconMat);
        launcher.applyTheme(request, null);
    }

    /**
     * Only one folder may be open on the workspace. Destroyed, locked or already attached folders
     * are not opened. An opened folder is added as a drop target so items can be dragged into it.
     */
    private void openFolder(FolderIcon folderIcon) {
        if (workspace.getOpenFolder() == null) {
            Folder openFolder = folderIcon.folder;
            if (!openFolder.destroyed && !openFolder.folderInfo.isLocked && openFolder.getParent() == null) {
                FolderItemBase folderInfo = openFolder.folderInfo;
                if (folderInfo.folderType != null && "tool".equals(folderInfo.folderType)) {
                    MobclickAgent.onEvent(this, "icon_click_tool_folder");
                    StatEvent.STAT_4003.record();
                }
                folderInfo.opened = true;
                if (openFolder.getParent() == null) {
                    dragController.addDropTarget(openFolder);
                } else {
                    Log.w("Launcher", "Opening folder (" + openFolder + ") which already has a parent ("
                            + openFolder.getParent() + ").");
                }
                openFolder.openFolder();
            }
        }
    }

    /**
     * Cancels any running zoom animation, centres the pivot, starts the blur capture for the
     * drawer background, shrinks the workspace and fades out the hotseat. When animated, the
     * drawer scales in with overshoot, and its alpha fades in on a separate animator delayed by
     * the stagger; ShowAppsCustomizeListener finishes the switch. Without animation, the final
     * values are set at once, the workspace is hidden and the drawer becomes the drop target.
     */
    private void animateAppsCustomizeIn(boolean animated) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }

        Resources res = getResources();
        int duration = res.getInteger(R.integer.config_appsCustomizeZoomInTime);
        int fadeDuration = res.getInteger(R.integer.config_appsCustomizeFadeInTime);
        View toView = appsCustomizeHost;
        int workspaceAnimationStagger = res.getInteger(R.integer.config_workspaceAppsCustomizeAnimationStagger);

        setPivotCenter(toView);
        startBlurThread(appsCustomizeHost.findViewById(R.id.blur_bg));

        if (AnimationSettings.supportsAnimation()) {
            workspace.changeState(WorkspaceState.SMALL, animated);
        }
        animateHotseatOut(animated);

        if (animated) {
            FloatAnimator scaleAnim = FloatAnimator.ofFloat(0f, 1f).setDuration(duration);
            scaleAnim.setInterpolator(new OvershootInterpolator());
            scaleAnim.addUpdateListener(new ZoomInScaleAnimator(this, toView));

            toView.setVisibility(View.VISIBLE);
            ViewPropertyCompat.setAlpha(toView, 0f);

            FloatAnimator alphaAnim = FloatAnimator.ofFloat(0f, 1f).setDuration(fadeDuration);
            alphaAnim.setInterpolator(new DecelerateInterpolator(1.5f));
            alphaAnim.addUpdateListener(new SwapAlphaAnimator(this, toView));
            alphaAnim.setStartDelay(workspaceAnimationStagger);
            alphaAnim.start();

            scaleAnim.addListener(new ShowAppsCustomizeListener(this, toView, this, scaleAnim));

            zoomAnimator = new AnimatorSetCompat();
            zoomAnimator.play(scaleAnim).after(workspaceAnimationStagger);
            if (toView instanceof LauncherTransitionable) {
                ((LauncherTransitionable) toView).onLauncherTransitionStart(false);
            }
            zoomAnimator.start();
        } else {
            ViewPropertyCompat.setTranslationX(toView, 0.0f);
            ViewPropertyCompat.setTranslationY(toView, 0.0f);
            ViewPropertyCompat.setScaleX(toView, 1.0f);
            ViewPropertyCompat.setScaleY(toView, 1.0f);
            toView.setVisibility(View.VISIBLE);
            if (toView instanceof LauncherTransitionable) {
                ((LauncherTransitionable) toView).onLauncherTransitionStart(false);
                ((LauncherTransitionable) toView).onLauncherTransitionEnd(false);
            }
            ViewPropertyCompat.setAlpha(workspace, 0.0f);
            workspace.setVisibility(View.INVISIBLE);
            registerDropTarget(appsCustomizeHost.getDropTargetView());
        }
    }

    /**
     * Only runs from the workspace state with no screen preview open. The state changes to
     * APPS_CUSTOMIZE and workspaceVisible becomes false, which stops the idle timer through
     * updateIdleTimer.
     */
    private void showAppsCustomize(boolean animated) {
        if (state == LauncherState.WORKSPACE && !zoomShowing) {
            animateAppsCustomizeIn(animated && AnimationSettings.supportsAnimation());
            appsCustomizeHost.requestFocus();
            screenIndicator.setVisibility(View.INVISIBLE);
            state = LauncherState.APPS_CUSTOMIZE;
            workspaceVisible = false;
            updateIdleTimer();
            dismissPopups();
            getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    static int getScreen() {
        synchronized (sLock) {
            return currentScreen;
        }
    }

    /**
     * Maps a saved ordinal back to a state. An ordinal that matches no value falls back to
     * WORKSPACE.
     */
    private static LauncherState stateFromOrdinal(int ordinal) {
        LauncherState state = LauncherState.WORKSPACE;
        LauncherState[] states = LauncherState.values();
        for (int i = 0; i < states.length; i++) {
            if (states[i].ordinal() == ordinal) {
                state = states[i];
                break;
            }
        }
        return state;
    }

    /**
     * Before the first layout the view's size is 0, so the drag layer's measured size stands in to
     * keep the pivot at the visual centre.
     */
    private void setPivotCenter(View view) {
        int width = view.getWidth() == 0 ? dragLayer.getMeasuredWidth() : view.getWidth();
        int height = view.getHeight() == 0 ? dragLayer.getMeasuredHeight() : view.getHeight();
        ViewPropertyCompat.setPivotX(view, width / 2.0f);
        ViewPropertyCompat.setPivotY(view, height / 2.0f);
    }

    /**
     * Cancels any hotseat fade still running, so two alpha animators never fight over the hotseat.
     * Without animation the hotseat jumps to full opacity.
     */
    private void animateHotseatIn(boolean animated) {
        if (animated) {
            if (hotseatAnimator != null) {
                hotseatAnimator.cancel();
                hotseatAnimator = null;
            }
            DropTargetBar.onHotseatShown();
            hotseat.setVisibility(View.VISIBLE);
            hotseatAnimator = ObjectAnimatorCompat.ofFloat(hotseat, "alpha", new float[] {
                    0.0f, 1.0f
            });
            hotseatAnimator.setDuration(300L);
            hotseatAnimator.start();
        } else {
            hotseat.setVisibility(View.VISIBLE);
            ViewPropertyCompat.setAlpha(hotseat, 1f);
        }
    }

    /**
     * Drops the current bitmap reference and captures the screenshot for backView on a new thread,
     * keeping the UI thread free.
     */
    private void startBlurThread(View backView) {
        blurBitmap = null;
        new Thread(new ScreenshotCapture(this, backView)).start();
    }

    /**
     * The animated path fades the hotseat to 0 and leaves the rest to HotseatHiddenListener. The
     * immediate path sets alpha 0 and GONE at once.
     */
    private void animateHotseatOut(boolean animated) {
        if (animated) {
            if (hotseatAnimator != null) {
                hotseatAnimator.cancel();
                hotseatAnimator = null;
            }
            DropTargetBar.onHotseatHidden();
            hotseatAnimator = ObjectAnimatorCompat.ofFloat(hotseat, "alpha", new float[] {
                    1.0f, 0.0f
            });
            hotseatAnimator.setDuration(300L);
            hotseatAnimator.addListener(new HotseatHiddenListener(this));
            hotseatAnimator.start();
        } else {
            ViewPropertyCompat.setAlpha(hotseat, 0f);
            hotseat.setVisibility(View.GONE);
        }
    }

    public static final boolean isReady() {
        return sReady;
    }

    /**
     * Only views that implement DragScroller become scroll targets. Any other view is ignored.
     */
    final void registerDropTarget(View dropTarget) {
        if (dropTarget instanceof DragScroller) {
            dragController.setScrollTargets((DragScroller) dropTarget, dropTarget, dropTarget);
        }
    }

    /**
     * Restarts the idle countdown with the full 20 s delay, discarding any saved remainder.
     */
    static void restartIdleTimer(Launcher launcher) {
        launcher.scheduleIdle(launcher.idleDelay);
    }

    static void markWorkspaceLoading(Launcher launcher) {
        launcher.workspaceLoading = true;
    }

    static void startWidgetListening(Launcher launcher) {
        if (launcher.appWidgetHost != null) {
            launcher.appWidgetHost.startListening();
        }
    }

    static void startWorkspaceAnimations(Launcher launcher) {
        if (launcher.workspace != null) {
            launcher.workspace.startAnimations();
        }
    }

    static void stopWorkspaceAnimations(Launcher launcher) {
        if (launcher.workspace != null) {
            launcher.workspace.stopAnimations();
        }
    }

    static void reservedV() {
    }

    static void clearThemeTask(Launcher launcher) {
        launcher.loadTask = null;
    }

    static void clearZoomPopup(Launcher launcher) {
        launcher.zoomPopup = null;
    }

    static void clearDialogShown(Launcher launcher) {
        launcher.dialogShown = false;
    }

    // The user agreed to make this the default launcher: HOME shows the system's choice
    final void onWakeCleared() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivitySafely(home, "default launcher");
    }

    /**
     * Finishes a bind pass. Focus and view state are restored now that the views exist, the
     * loading flag is cleared, the wait dialog (id 4) is removed, and results queued while loading
     * are replayed. After that the post-layout runnable is queued, the workspace is told, the
     * unread monitor starts, and any one-shot runnable runs.
     */
    @Override
    public final void finishBindingItems() {
        needsItemShift = false;
        if (savedState != null) {
            if (!workspace.hasFocus()) {
                workspace.getChildAt(workspace.getCurrentPage()).requestFocus();
            }
            savedState = null;
        }
        if (restoreState != null) {
            // On devices matched by AppUtils' device check, the deferred view-state restore is
            // skipped; elsewhere the saved hierarchy is applied here rather than in
            // onRestoreInstanceState.
            if (!AppUtils.isHuaweiDevice()) {
                super.onRestoreInstanceState(restoreState);
            }
            restoreState = null;
        }
        workspaceLoading = false;
        removeDialog(4);
        if (pendingWorkspaceRefresh) {
            pendingWorkspaceRefresh = false;
        }
        // Replayed in arrival order. The list is cleared only after the loop, so a result added
        // during replay would still be processed in this pass.
        for (int i = 0; i < pendingResults.size(); i++) {
            processPendingResult(pendingResults.get(i));
        }
        pendingResults.clear();
        workspace.postDelayed(postLayoutRunnable, 50L);
        workspace.onBindingFinished();
        unreadMonitor.start();
        if (afterBindRunnable != null) {
            afterBindRunnable.run();
            afterBindRunnable = null;
        }
    }

    /**
     * Removes the progress bar that onCreate inflated into the drawer while apps were loading, and
     * stops its animation first.
     */
    public final void afterBind() {
        CustomProgressBar progress = (CustomProgressBar) appsCustomizeHost
                .findViewById(R.id.apps_customize_progressbar_lauyout);
        if (progress != null) {
            progress.setAnimating(false);
            ((ViewGroup) progress.getParent()).removeView(progress);
        }
    }

    @Override
    public final void bindAllApplications() {
        if (appsCustomizePagedView != null) {
            AppsCustomizePagedView.onAllAppsBound();
        }
    }

    public final boolean isWorkspaceState() {
        return state == LauncherState.WORKSPACE;
    }

    /** The drawer shows, or is on its way in or out: what is dragged comes from it. */
    public final boolean isTransitioning() {
        return state != LauncherState.WORKSPACE;
    }

    public final boolean isShortcutMenuShowing() {
        return shortcutMenuShowing;
    }

    /** A drag out of an open folder ended: the folder closes. */
    final void exitDragMode() {
        Folder folder = workspace.getOpenFolder();
        if (folder != null) {
            closeFolder(folder);
        }
    }

    final DropCoordinator getDropCoordinator() {
        return dropCoordinator;
    }

    public final ScreenCapturer getScreenCapturer() {
        return screenCapturer;
    }

    /**
     * Before the menu first shows, an edit screen is added when there are fewer than 9 screens,
     * and message 2 is sent after 100 ms. A new ShortcutMenu is then created on every call,
     * animated only when animations are supported, and the hotseat is hidden.
     */
    @Override
    public final void showShortcutMenu() {
        StatEvent.STAT_5202.record();
        if (!shortcutMenuShowing) {
            if (workspace.getChildCount() < 9) {
                workspace.addEditScreen();
            }
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessageDelayed(msg, 100L);
        }
        shortcutMenu = new ShortcutMenu(this, this);
        ShortcutMenu menu = shortcutMenu;
        if (AnimationSettings.supportsAnimation()) {
            menu.show(true);
        } else {
            menu.show(false);
        }
        hotseat.hide();
    }

    @Override
    public final void startMenuTask() {
        new Thread(new OpenSettingsRunnable(this)).start();
    }

    /**
     * Opens system settings as a new task. The intent itself serves as the log tag.
     */
    @Override
    public final void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivitySafely(intent, intent);
    }

    /**
     * Themes are kept on external storage, so the themes screen opens only when the SD card is
     * mounted.
     */
    @Override
    public final void openThemes() {
        if (!AppUtils.isSdCardMounted()) {
            ToastUtils.show(this, R.string.SdCard_Notexisting, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MyThemes.class);
            startActivity(intent);
        }
    }

    /**
     * The widget id is allocated before the picker starts and travels in the intent, so the picker
     * can bind to it. The empty custom lists add no extra entries. If the user cancels,
     * onActivityResult deletes the id again.
     */
    @Override
    public final void pickAppWidget() {
        if (checkCanAddItems()) {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();

            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO,
                    new ArrayList<AppWidgetProviderInfo>());
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList<Bundle>());
            prepareAddInfo();
            launchActivity(pickIntent, 9);
        }
    }

    /**
     * Request code 12 returns the create-shortcut activity the user chose, and
     * processPendingResult then starts it through startPickOrActivity.
     */
    @Override
    public final void pickShortcut() {
        if (checkCanAddItems()) {
            prepareAddInfo();
            Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
            launchActivity(pickIntent, 12);
        }
    }

    /**
     * folderPopup being non-null blocks a second dialog. A folder needs the add check, loaded apps
     * and at least one vacant cell on the current page. With animations the AddToFolderDialog is
     * used; without them a plain AppSelectDialog is shown, which is not stored in folderPopup.
     */
    @Override
    public final void createNewFolder() {
        if (folderPopup == null) {
            MobclickAgent.onEvent(this, "custom_short_menu_new_folder");
            if (checkCanAddItems() && checkItemsLoaded()) {
                if (workspace.getCurrentCellLayout().getVacantCellCount() > 0) {
                    if (AnimationSettings.supportsAnimation()) {
                        folderPopup = new AddToFolderDialog(this).create(new FolderShortcutCallback(this));
                        folderPopup.setOnDismissListener(new ClearFolderPickerOnDismiss(this));
                        folderPopup.show();
                    } else {
                        new AppSelectDialog(this).setCallback(new ShortcutFolderCallback(this)).show();
                    }
                } else {
                    Toast.makeText(this, R.string.no_space_for_folder, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Starts the wallpaper screen with "PicWallSelectedIndex" set to 3, provided external storage
     * is mounted.
     */
    @Override
    public final void openWallpapers() {
        if (!AppUtils.isSdCardMounted()) {
            ToastUtils.showText(this, getResources().getString(R.string.SdCard_Notexisting), Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, WallPaperNativeActivity.class);
            intent.putExtra("PicWallSelectedIndex", 3);
            startActivity(intent);
        }
    }

    // Shows the overview of all workspace screens in a popup window
    @Override
    public final void showScreenPreview() {
        Window window = getWindow();
        if (window != null) {
            View rootView = window.getDecorView();
            if (rootView != null) {
                StatEvent.STAT_5100.record();
                // The preview opens only on the workspace, with no load or result pending, no
                // drag, and a first page that is already laid out. A page with width 0 would give
                // empty screenshots.
                if (workspace != null && workspace.getCurrentPage() >= 0 && !isWaitingOrLoading()
                        && !isAppsCustomizeState() && !dragController.isDragging()
                        && (workspace.getChildCount() <= 0 || workspace.getChildAt(0).getWidth() != 0)) {
                    zoomShowing = true;
                    int screenCount = workspace.getChildCount();
                    // The popup is stored as a tag on the decor view, and a second call while it
                    // is stored does nothing. dismissZoomPopup clears the tags.
                    if (rootView.getTag(R.id.TAG_POPUPWINDOW) == null) {
                        int homeScreen = workspace.getHomeScreen();
                        int current = workspace.getCurrentPage();
                        int screenHeight = AppUtils.getScreenHeight(this);
                        int screenWidth = AppUtils.getScreenWidth(this);

                        FrameLayout content = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.zoom, null);
                        startBlurThread(content);
                        ZoomDragGridView dragGridView = (ZoomDragGridView) content.findViewById(R.id.zoom_gridview);
                        // Spacing and margins scale with the screen. Example at 1080x1920: spacing
                        // 1920/50 = 38 and 1080/150 = 7, side margins 1080/30 = 36, and a top
                        // margin of status bar height + 1920/25 = 76.
                        dragGridView.setSpacing(screenHeight / 50, screenWidth / 150);

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragGridView
                                .getLayoutParams();
                        params.rightMargin = params.leftMargin = screenWidth / 30;
                        params.topMargin = getStatusBarHeight(this) + screenHeight / 25;
                        dragGridView.setLayoutParams(params);

                        ArrayList<ZoomScreenItem> items = new ArrayList<ZoomScreenItem>(screenCount);

                        for (int i = 0; i < screenCount; i++) {
                            CellLayout cellLayout = (CellLayout) workspace.getChildAt(i);
                            Bitmap bitmap = cellLayout.createScreenshot(cellLayout.getWidth(),
                                    cellLayout.getHeight());
                            // If any page fails to give a screenshot, the whole preview is
                            // abandoned and zoomShowing is reset. Thumbnails already built are
                            // simply discarded.
                            if (bitmap == null) {
                                zoomShowing = false;
                                return;
                            }
                            // Thumbnails are a quarter of the screen width by a fifth of its
                            // height, for example 270x384 at 1080x1920. The full-size screenshot
                            // is recycled right after scaling.
                            Bitmap thumbnail = AppUtils.scaleBitmap(bitmap, screenWidth / 4, screenHeight / 5);
                            ZoomScreenItem screenItem = new ZoomScreenItem(this, thumbnail);
                            if (i == homeScreen) {
                                screenItem.setActivated(true);
                            } else {
                                screenItem.setActivated(false);
                            }
                            if (i == current) {
                                screenItem.setCurrent(true);
                            } else {
                                screenItem.setCurrent(false);
                            }
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            items.add(screenItem);
                        }

                        // The hotseat, page indicator and workspace are hidden behind the popup.
                        // dismissZoomPopup makes them visible again.
                        animateHotseatOut(true);
                        screenIndicator.setVisibility(View.INVISIBLE);
                        workspace.setVisibility(View.INVISIBLE);

                        // 如果屏幕少于9个，添加一个加号
                        if (items.size() < 9) {
                            items.add(createZoomAddItem());
                        }

                        dragGridView.setAdapter(new ZoomAdapter(this, dragGridView, items));

                        // The popup fills the screen over a half-transparent black backdrop. It is
                        // focusable and closes on outside touches, and its dismiss listener gets
                        // the decor view to clean up the tags.
                        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        zoomPopup = popup;
                        popup.setAnimationStyle(R.style.pop_bottom_menu_animation);
                        popup.setOutsideTouchable(true);
                        popup.setFocusable(true);
                        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        popup.setOnDismissListener(new PopupDismissListener(this, rootView));
                        // The three tags let dismissZoomPopup and other code find the popup, its
                        // content and its items from the decor view alone.
                        rootView.setTag(R.id.TAG_POPUPWINDOW, popup);
                        rootView.setTag(R.id.TAG_LINEARLAYOUT, content);
                        rootView.setTag(R.id.TAG_LIST, items);
                    }
                }
            }
        }
    }

    /**
     * Applies the built-in theme "theme_default" through applyTheme, so it competes for the same
     * single-apply slot.
     */
    public final void applyDefaultTheme() {
        DefaultThemeRequest themeItem = new DefaultThemeRequest();
        themeItem.setThemeId("theme_default");
        applyTheme(themeItem, null);
    }

    /**
     * Which dialog field is used depends on animation support, and each field blocks a second
     * dialog of its own kind. The selection limit is set to the total number of apps, and the
     * minimum selection is reset.
     */
    public final void showAppListFolder() {
        if ((AnimationSettings.supportsAnimation() ? appListDialog == null : appSelectDialog == null)
                && checkItemsLoaded()) {
            ArrayList<AppInfo> apps = model.allAppsList.getAllApps();
            if (AnimationSettings.supportsAnimation()) {
                appListDialog = new AppSelectDialog(this, apps.size(), apps);
                appListDialog.resetMinSelection();
                String title = getResources().getString(R.string.app_list_folder);
                appListDialog.setCallback(new LabelledItemCallback(this, title));
                appListDialog.setOnDismissListener(new ClearLabelledPickerOnDismiss(this));
                appListDialog.show();
            } else {
                appSelectDialog = new AppSelectDialog(this, apps.size(), apps);
                appSelectDialog.resetMinSelection();
                String title = getResources().getString(R.string.app_list_folder);
                appSelectDialog.setCallback(new LabelledCallback(this, title));
                appSelectDialog.setOnDismissListener(new ClearAppPickerOnDismiss(this));
                appSelectDialog.show();
            }
        }
    }

    @Override
    public final void onAppsCustomizeMenu() {
        appsCustomizeHost.getBottomMenu().show();
    }

    public final LauncherModel getLauncherModel() {
        return model;
    }

    public final Workspace getWorkspaceView() {
        return workspace;
    }

    /**
     * The "add screen" tile is a square icon scaled to screenHeight / 16, for example 120 px at
     * 1920. Its home and delete icons are hidden and it is marked as the add item.
     */
    public final ZoomScreenItem createZoomAddItem() {
        int screenHeight = AppUtils.getScreenHeight(this);
        Bitmap bitmap = AppUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.zoom_screen_add), screenHeight / 16, screenHeight / 16);
        ZoomScreenItem addItem = new ZoomScreenItem(this, bitmap);
        addItem.getHomeIcon().setVisibility(View.GONE);
        addItem.getDeleteIcon().setVisibility(View.GONE);
        addItem.markAddItem();
        return addItem;
    }

    public final void clearPendingRefresh() {
        pendingWorkspaceRefresh = false;
    }

    public final void pauseWorkspace() {
        if (workspace != null) {
            workspace.pauseUpdates();
        }
    }

    /**
     * Resumes workspace updates now and sends message 3 after 5 s.
     */
    public final void scheduleWorkspaceRefresh() {
        uiHandler.sendEmptyMessageDelayed(3, 5000L);
        if (workspace != null) {
            workspace.resumeUpdates();
        }
    }

    /**
     * Also reports true during the short suppressTouch window of a non-animated switch, so key
     * handling treats that window as "privacy showing".
     */
    public final boolean isPrivacyShowing() {
        return privacyView.getVisibility() == View.VISIBLE || suppressTouch;
    }

    /**
     * Inflated with the parent only for layout parameters and not attached; the caller adds it.
     * The activity becomes the click listener, so taps reach onClick.
     */
    final View createShortcutView(ViewGroup parent, ItemInfo launcherInfo) {
        BubbleTextView shortcut = (BubbleTextView) inflater.inflate(R.layout.application, parent, false);
        shortcut.applyFromShortcutInfo(launcherInfo, iconCache);
        shortcut.setOnClickListener(this);
        setIconPadding(shortcut, true);
        return shortcut;
    }

    final View createShortcutView(ItemInfo launcherInfo) {
        return createShortcutView((ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), launcherInfo);
    }

    /**
     * Container -101 selects the hotseat's layout, or null when there is no hotseat. Any other
     * container uses the workspace child at the screen index, and ViewGroup.getChildAt returns
     * null for an index out of range.
     */
    final CellLayout getCellLayout(long container, int screen) {
        if (container == -101L) {
            return hotseat != null ? hotseat.getCellLayout() : null;
        } else {
            return (CellLayout) workspace.getChildAt(screen);
        }
    }

    /**
     * The folder row is written to the database first. The folder is then registered in sFolders
     * under its id and placed as a 1x1 icon.
     */
    final FolderIcon createFolderIcon(CellLayout layout, long container, int screen, int cellX, int cellY) {
        FolderItemBase folderInfo = new UserFolderInfo();
        folderInfo.title = getText(R.string.folder_name);
        LauncherModel.addItemToDatabase(this, folderInfo, container, screen, cellX, cellY, false);

        sFolders.put(folderInfo.id, folderInfo);

        FolderIcon newFolder = FolderIcon.create(this, layout, folderInfo);
        workspace.addInScreen(newFolder, container, screen, cellX, cellY, 1, 1, isWaitingOrLoading());
        return newFolder;
    }

    /**
     * Runs at most once per instance and only when the "is_has_auto_adjust" preference is unset.
     * autoAdjust reports whether items must move down. Every cell layout is resized to the model's
     * counts, and when needed an ItemShiftRunnable is queued on the model's worker thread.
     */
    public final void adjustGrid(int avlCellX, int avlCellY) {
        if (!rowColumnAdjusted && !getSharedPreferences("workspace_row_column", Context.MODE_PRIVATE)
                .getBoolean("is_has_auto_adjust", false)) {
            needsItemShift = GridAdjuster.autoAdjust(this, avlCellX, avlCellY);
            workspace.prepareGridChange();
            for (int i = 0; i < workspace.getCellLayoutCount(); i++) {
                workspace.getCellLayoutAt(i).setGridSize(LauncherModel.getCellCountX(),
                        LauncherModel.getCellCountY());
            }
            if (needsItemShift) {
                LauncherModel.getWorkerHandler().post(new ItemShiftRunnable(this));
            }
        }
        rowColumnAdjusted = true;
    }

    /**
     * Builds a code-6 result in place and processes it at once, with no activity round trip, so
     * the component becomes a shortcut on the current add screen.
     */
    public final void addComponent(ComponentName componentName) {
        if (checkCanAddItems()) {
            prepareAddInfo();
            PendingAddArguments result = new PendingAddArguments();
            result.requestCode = 6;
            result.container = addInfo.container;
            result.screen = addInfo.screen;
            result.cellX = addInfo.cellX;
            result.cellY = addInfo.cellY;

            Intent i = new Intent();
            i.setComponent(componentName);
            result.intent = i;
            processPendingResult(result);
        }
    }

    /**
     * Sets addInfo before starting the create-shortcut activity, because the result placement
     * reads the target from there. Without locationXY the cell stays -1 and a free cell is
     * searched for.
     */
    final void addCreateShortcut(ComponentName componentName, long container, int screen, int[] locationXY) {
        clearAddInfo();
        addInfo.container = container;
        addInfo.screen = screen;
        addInfo.dropPos = null;
        if (locationXY != null) {
            addInfo.cellX = locationXY[0];
            addInfo.cellY = locationXY[1];
        }
        Intent shortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        shortcut.setComponent(componentName);
        startPickOrActivity(shortcut);
    }

    /**
     * Acts only in small-icon mode. For a TextView with usePadding set, the space goes between the
     * icon and the label; otherwise the top padding is replaced and the other three sides are
     * kept.
     */
    public final void setIconPadding(View child, boolean usePadding) {
        if (workspace.smallIconMode) {
            int padding = getResources().getDimensionPixelSize(R.dimen.app_icon_small_top_offset);
            int paddingLeft = child.getPaddingLeft();
            int paddingRight = child.getPaddingRight();
            int paddingBottom = child.getPaddingBottom();
            if (child instanceof TextView) {
                if (usePadding) {
                    ((TextView) child).setCompoundDrawablePadding(padding);
                } else {
                    child.setPadding(paddingLeft, padding, paddingRight, paddingBottom);
                }
            } else {
                child.setPadding(paddingLeft, padding, paddingRight, paddingBottom);
            }
        }
    }

    public final void onFolderIconClicked(FolderIcon v) {
        openFolderFromIcon(v);
    }

    /**
     * Removing an auto-advance widget may leave the map empty, so updateIdleTimer can stop the
     * timer.
     */
    public final void removeWidgetHostView(WidgetInfo launcherInfo) {
        AppWidgetHostView view = launcherInfo.hostView;
        if (autoAdvanceViews.containsKey(view)) {
            autoAdvanceViews.remove(view);
            updateIdleTimer();
        }
        launcherInfo.hostView = null;
    }

    /**
     * Stores the target in both widgetInfo and addInfo, allocates and binds a new widget id to the
     * provider directly, and then either configures the widget or places it at once.
     */
    final void addWidgetFromSetup(PendingWidgetInfo widgetInfo, long container, int screen, int[] locationXY) {
        clearAddInfo();
        widgetInfo.container = container;
        addInfo.container = container;
        widgetInfo.screen = screen;
        addInfo.screen = screen;
        addInfo.dropPos = null;
        if (locationXY != null) {
            addInfo.cellX = locationXY[0];
            addInfo.cellY = locationXY[1];
        }
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        AppWidgetManager.getInstance(this).bindAppWidgetId(appWidgetId, widgetInfo.componentName);
        configureWidget(appWidgetId, widgetInfo);
    }

    /**
     * When bit 0 of the app's flags is clear, an "uninstall system app" toast is shown, except on
     * one device model where nothing happens. Otherwise ACTION_DELETE is started with a "package"
     * URI built from the package name, with the class name as the fragment.
     */
    final void uninstallApp(AppInfo appInfo) {
        if ((appInfo.flags & 1) == 0) {
            if (!"GT-N7100".equalsIgnoreCase(Build.MODEL)) {
                Toast.makeText(this, R.string.uninstall_system_app_text, Toast.LENGTH_SHORT).show();
            }
        } else {
            String packageName = appInfo.componentName.getPackageName();
            String className = appInfo.componentName.getClassName();
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    /**
     * Builds a code-11 result in place, so the named class is instantiated and placed on the
     * current add screen without an activity round trip.
     */
    public final void addWidgetFromClass(String classPath) {
        if (checkCanAddItems()) {
            prepareAddInfo();
            PendingAddArguments result = new PendingAddArguments();
            result.requestCode = 11;
            result.container = addInfo.container;
            result.screen = addInfo.screen;
            result.cellX = addInfo.cellX;
            result.cellY = addInfo.cellY;

            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_RETURN_RESULT, classPath);
            result.intent = i;
            processPendingResult(result);
        }
    }

    @Override
    public final void bindCustomizeItems(ArrayList<ItemInfo> items) {
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.setItems(items);
        }
    }

    /**
     * Binds items in [start, end). adjustGrid runs first because its grid change decides whether
     * rows shift. With needsItemShift set, an item at cellY 2 moves to 3 while one at cellY 1
     * stays. Hotseat items are skipped when there is no hotseat. Types 0 and 1 become shortcuts, 2
     * folders and 5 custom items, and other types are ignored.
     */
    @Override
    public final void bindItems(ArrayList<BaseItemInfo> shortcuts, int start, int end) {
        Workspace workspace = this.workspace;
        adjustGrid(LauncherApplication.getCellCountX(), LauncherApplication.getCellCountY());

        for (; start < end; start++) {
            BaseItemInfo item = shortcuts.get(start);
            if (needsItemShift && item.cellY >= 2) {
                item.cellY++;
            }
            if (item.container == -101L && hotseat == null) {
                continue;
            }
            switch (item.itemType) {
                case 0:
                case 1:
                    workspace.addInScreen(createShortcutView((ItemInfo) item), item.container, item.screen,
                            item.cellX, item.cellY, 1, 1, false);
                    break;
                case 2: {
                    ViewGroup layout = (ViewGroup) workspace.getChildAt(workspace.getCurrentPage());
                    FolderItemBase folderInfo = (FolderItemBase) item;
                    FolderIcon newFolder = FolderIcon.create(this, layout, folderInfo);
                    setIconPadding(newFolder.label, false);
                    workspace.addInScreen(newFolder, item.container, item.screen, item.cellX, item.cellY, 1, 1,
                            false);
                    // The fade-in runs only once, because the flag is cleared before the animation
                    // starts.
                    if (item.animateIn) {
                        item.animateIn = false;
                        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                        alpha.setDuration(400L);
                        newFolder.startAnimation(alpha);
                    }
                    break;
                }
                case 5: {
                    LauncherItemInfo launcherItem = (LauncherItemInfo) item;
                    CmaWidgetHostView parent = (CmaWidgetHostView) inflater.inflate(R.layout.cma_host_view,
                            (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), false);
                    inflateCmaView(launcherItem, parent);
                    workspace.addInScreen(parent, launcherItem.container, launcherItem.screen, launcherItem.cellX,
                            launcherItem.cellY, launcherItem.getSpanX(), launcherItem.getSpanY(), false);
                    break;
                }
                default:
                    break;
            }
        }

        workspace.requestLayout();

        if (pendingWorkspaceRefresh) {
            pendingWorkspaceRefresh = false;
        }
    }

    /**
     * Adds and updates are forwarded only when there is a workspace and at least one list has
     * content.
     */
    @Override
    public final void bindAppsChanged(ArrayList<AppInfo> added, ArrayList<AppInfo> updated) {
        if (workspace != null && (added != null && added.size() > 0 || updated.size() > 0)) {
            bindAppsAdded(added);
            bindAppsUpdated(updated);
        }
    }

    /**
     * Workspace icons are removed only on permanent removal, while the drawer and drag controller
     * are always told. A temporary removal therefore leaves workspace shortcuts in place.
     */
    @Override
    public final void bindAppsRemoved(ArrayList<AppInfo> removed, boolean permanent) {
        if (permanent) {
            workspace.removeItems(removed);
        }
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.bindAppsChanged(new ArrayList<AppInfo>(), removed);
        }
        dragController.onAppsRemoved(removed);
    }

    /**
     * Replaces the whole static folder map with the loader's folders.
     */
    @Override
    public final void bindFolders(HashMap<Long, FolderItemBase> folders) {
        sFolders.clear();
        sFolders.putAll(folders);
    }

    /**
     * The workspace returns to NORMAL whenever animations are supported, even when the state is
     * already WORKSPACE. The drawer is only animated out from another state. When animated, scale
     * and alpha run together and ExitAppsCustomizeListener finishes. Otherwise the drawer is
     * hidden at once, the workspace becomes the drop target again and the blur bitmap is released.
     * State, visibility and the idle timer are updated in every case.
     */
    public final void exitAppsCustomize(boolean animated) {
        int workspaceAnimationStagger = getResources()
                .getInteger(R.integer.config_appsCustomizeWorkspaceAnimationStagger);
        if (AnimationSettings.supportsAnimation()) {
            workspace.changeStateWithStagger(WorkspaceState.NORMAL, animated, workspaceAnimationStagger);
        }
        if (state != LauncherState.WORKSPACE) {
            workspace.setVisibility(View.VISIBLE);
            if (zoomAnimator != null) {
                zoomAnimator.cancel();
                zoomAnimator = null;
            }
            Resources res = getResources();
            int duration = res.getInteger(R.integer.config_appsCustomizeZoomOutTime);
            View fromView = appsCustomizeHost;
            setPivotCenter(fromView);
            animateHotseatIn(animated);
            if (animated && AnimationSettings.supportsAnimation()) {
                float scaleX = ViewPropertyCompat.getScaleX(fromView);
                float scaleY = ViewPropertyCompat.getScaleY(fromView);

                FloatAnimator scaleAnim = FloatAnimator.ofFloat(0f, 1f).setDuration(duration);
                scaleAnim.setInterpolator(new ZoomOutInterpolator());
                scaleAnim.addUpdateListener(new ZoomOutScaleAnimator(this, fromView, scaleX, scaleY));

                FloatAnimator alphaAnim = FloatAnimator.ofFloat(0f, 1f);
                alphaAnim.setDuration(res.getInteger(R.integer.config_appsCustomizeFadeOutTime));
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnim.addUpdateListener(new FadeSwapAnimator(this, fromView));

                if (fromView instanceof LauncherTransitionable) {
                    ((LauncherTransitionable) fromView).onLauncherTransitionStart(true);
                }

                alphaAnim.addListener(new ExitAppsCustomizeListener(this, fromView, this, alphaAnim));

                zoomAnimator = new AnimatorSetCompat();
                zoomAnimator.playTogether(scaleAnim, alphaAnim);
                zoomAnimator.start();
            } else {
                fromView.setAnimation(null);
                fromView.setVisibility(View.GONE);
                if (fromView instanceof LauncherTransitionable) {
                    ((LauncherTransitionable) fromView).onLauncherTransitionStart(true);
                    ((LauncherTransitionable) fromView).onLauncherTransitionEnd(true);
                }
                ViewPropertyCompat.setAlpha(workspace, 1f);
                workspace.setVisibility(View.VISIBLE);
                registerDropTarget(workspace);
                releaseBlurBitmap();
            }
            screenIndicator.setVisibility(View.VISIBLE);
        }

        state = LauncherState.WORKSPACE;
        workspaceVisible = true;
        updateIdleTimer();
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Acts only in the spring-loaded state, posting WorkspaceToggleRunnable after 600 ms with the
     * long delay or 300 ms without.
     */
    final void postAppsCustomizeRestore(boolean clearSavedWidget, boolean longDelay) {
        if (state == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            uiHandler.postDelayed(new WorkspaceToggleRunnable(this, clearSavedWidget), longDelay ? 600 : 300);
        }
    }

    /**
     * Finds the first free 1x1 cell on the add screen, creates a folder there and fills it with
     * shortcuts. Each shortcut starts with id -1 and cell -1,-1, so the folder assigns positions
     * and storage. A full page only shows the out-of-space toast.
     */
    public final void createFolderFrom(AppInfo[] items) {
        int[] xy = new int[2];
        int screen = workspace.getScreenForAdd();
        CellLayout cellLayout = (CellLayout) workspace.getChildAt(screen);

        if (!cellLayout.findCellForSpan(xy, 1, 1)) {
            showOutOfSpace();
        } else {
            FolderIcon folderIcon = createFolderIcon(cellLayout, -100L, screen, xy[0], xy[1]);
            for (int i = 0; i < items.length; i++) {
                AppInfo appInfo = items[i];
                ShortcutInfo shortcutInfo = new ShortcutInfo(appInfo);
                shortcutInfo.id = -1L;
                shortcutInfo.shortcutType = 2;
                shortcutInfo.container = -1L;
                shortcutInfo.cellX = -1;
                shortcutInfo.cellY = -1;
                shortcutInfo.icon = appInfo.getIcon();
                folderIcon.addItem(shortcutInfo);
            }
        }
    }

    /**
     * Starts an intent as a new task and returns whether no exception was thrown. Privileged calls
     * become plain calls. The two recent-app screens also receive a blurred wallpaper sized to the
     * drag layer. The feedback activity is opened on a thread, and that case counts as success
     * before the thread has run. Failures show a toast and are logged with the tag.
     */
    public final boolean startActivitySafely(Intent intent, Object tag) {
        boolean success = false;
        if (intent == null) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } else {
            if (intent.getComponent() != null
                    && "com.zenlanor.cma.clockscreen".equalsIgnoreCase(intent.getComponent().getPackageName())) {
                StatEvent.STAT_6002.record();
            }
            if (Intent.ACTION_CALL_PRIVILEGED.equalsIgnoreCase(intent.getAction())) {
                intent.setAction(Intent.ACTION_CALL);
            }
            if (intent != null && intent.getComponent() != null) {
                String clazz = intent.getComponent().getClassName();
                if (LatestInstalledActivity.class.getName().equalsIgnoreCase(clazz)
                        || LatestUsedActivity.class.getName().equalsIgnoreCase(clazz)) {
                    intent.putExtra("blurBitmap",
                            AppUtils.getWallpaperBlurBitmap(this, dragLayer.getWidth(), dragLayer.getHeight()));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (intent.getComponent() != null
                        && "com.zenlanor.cma.clauncher.UserFeedBack".equals(intent.getComponent().getClassName())) {
                    new Thread(new FeedbackOpener(this)).start();
                } else {
                    startActivity(intent);
                }
                success = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e("Launcher", "Unable to launch. tag=" + tag + " intent=" + intent, e);
            } catch (SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e("Launcher", "Launcher does not have the permission to launch " + intent
                        + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                        + "or use the exported attribute for this activity. " + "tag=" + tag
                        + " intent=" + intent, e);
            } catch (Exception e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e("Launcher", " For unknown cause, Unable to launch. " + "tag=" + tag
                        + " intent=" + intent, e);
            }
        }
        return success;
    }

    final boolean isOnHotseat(View target) {
        return hotseat != null && target != null && target instanceof CellLayout && target == hotseat.getCellLayout();
    }

    /**
     * Uses the provider's minimum resize size when AnimationSettings.supportsResizeInfo is true,
     * otherwise its minimum size. Both go through getWidgetSpan's padding and cell conversion.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final int[] getSpanForWidget(AppWidgetProviderInfo info) {
        return AnimationSettings.supportsResizeInfo()
                ? getWidgetSpan(info.provider, info.minResizeWidth, info.minResizeHeight)
                : getWidgetSpan(info.provider, info.minWidth, info.minHeight);
    }

    /**
     * Reverses showPrivacyView. Animated: over 350 ms the privacy view's scaleX shrinks 1 to 0,
     * together with either the drawer's "sa" property going 2 to 1 or the content scaling 2 to 1
     * and fading back in, and PrivacyHideListener finishes. Without animation, visibility is
     * restored directly. The blur bitmap is released only when the view was opened from the
     * workspace.
     */
    public final void hidePrivacyView() {
        if (privacyAnimator != null) {
            privacyAnimator.cancel();
            privacyAnimator = null;
        }
        if (AnimationSettings.supportsAnimation()) {
            AnimatorSetCompat set = new AnimatorSetCompat();
            privacyAnimator = set;
            ObjectAnimatorCompat privacyScale = ObjectAnimatorCompat.ofFloat(privacyView, "scaleX", new float[] {
                    1.0f, 0.0f
            });
            if (zoomFromPrivacy) {
                set.play(ObjectAnimatorCompat.ofFloat(appsCustomizeHost, "sa", new float[] {
                        2.0f, 1.0f
                })).with(privacyScale);
            } else {
                View view = contentView;
                ObjectAnimatorCompat scaleX = ObjectAnimatorCompat.ofFloat(view, "scaleX", new float[] {
                        2.0f, 1.0f
                });
                ObjectAnimatorCompat scaleY = ObjectAnimatorCompat.ofFloat(view, "scaleY", new float[] {
                        2.0f, 1.0f
                });
                ObjectAnimatorCompat alpha = ObjectAnimatorCompat.ofFloat(view, "alpha", new float[] {
                        0.0f, 1.0f
                });
                set.play(scaleX).with(privacyScale).with(scaleY).with(alpha);
            }
            set.setDuration(350L);
            set.addListener(new PrivacyHideListener(this));
            set.start();
        } else {
            if (zoomFromPrivacy) {
                appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
            }
            suppressTouch = true;
            privacyView.setVisibility(View.GONE);
            suppressTouch = false;
            if (appsCustomizeHost.getSa() != 1.0f) {
                appsCustomizeHost.setSa(1.0f);
                appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
            }
            if (!zoomFromPrivacy) {
                releaseBlurBitmap();
            }
        }
    }

    /**
     * Up to Jelly Bean the panel is expanded with a direct call, and a success returns early.
     * Otherwise, or when the call throws, the same method is looked up and invoked by reflection.
     * Exceptions and errors are printed, not thrown.
     */
    public final void expandStatusBar() {
        StatusBarManager systemService = (StatusBarManager) getSystemService("statusbar");
        if (systemService != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    systemService.expandNotificationsPanel();
                    return;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            try {
                Class<?> c = Class.forName("android.app.StatusBarManager");
                if (systemService != null) {
                    Method method = c.getMethod("expandNotificationsPanel");
                    method.setAccessible(true);
                    method.invoke(systemService);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (Error e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Tracks window visibility as the "attached" condition of the idle timer and re-evaluates the
     * timer.
     */
    public final void setWindowVisibility(int visibility) {
        attached = visibility == View.VISIBLE;
        updateIdleTimer();
    }

    /**
     * HideOnAnimationEnd takes care of the view's final visibility once the alpha reaches 0.
     */
    public final void fadeOut(View v, int duration) {
        Animation a = new AlphaAnimation(1.0f, 0.0f);
        a.setDuration(duration);
        a.setAnimationListener(new HideOnAnimationEnd(this, v));
        v.startAnimation(a);
    }

    /**
     * Creates the host view for a saved widget, places it at its stored cell and span, and
     * registers it for auto-advance when it qualifies.
     */
    @Override
    public final void bindAppWidget(WidgetInfo item) {
        Workspace workspace = this.workspace;
        int appWidgetId = item.appWidgetId;
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        item.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        item.hostView.setAppWidget(appWidgetId, appWidgetInfo);
        item.hostView.setTag(item);
        workspace.addInScreen(item.hostView, item.container, item.screen, item.cellX, item.cellY, item.spanX,
                item.spanY, false);
        setupAutoAdvance(item.hostView, appWidgetInfo);
        workspace.requestLayout();
    }

    /**
     * The name must be a flattened component such as "pkg/cls", as accepted by
     * ComponentName.unflattenFromString.
     */
    public final void scrollToApp(String name) {
        appsCustomizePagedView.highlightComponent(ComponentName.unflattenFromString(name));
    }

    @Override
    public final void bindAppsAdded(ArrayList<AppInfo> apps) {
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.bindAddedApps(apps);
        }
        workspace.onAppsAdded(apps);
    }

    /**
     * Returns false, and does nothing, until all apps are loaded. Opened from the drawer, it
     * scales the drawer's "sa" from 1 to 2 behind the privacy view without a blur. From the
     * workspace, it starts a blur capture and scales and fades the content out. Without animation
     * the same views are switched directly inside the suppressTouch window.
     */
    public final boolean showPrivacyView(boolean fromAppsCustomize) {
        if (AnimationSettings.supportsAnimation()) {
            if (!model.isAllAppsLoaded()) {
                return false;
            }
            if (privacyAnimator != null) {
                privacyAnimator.cancel();
                privacyAnimator = null;
            }
            PrivacyView.setApps(model.allAppsList.data);
            privacyView.setMode(PrivacyView.MODE_HIDE_APPS);
            AnimatorSetCompat set = new AnimatorSetCompat();
            privacyAnimator = set;
            zoomFromPrivacy = fromAppsCustomize;
            ObjectAnimatorCompat privacyScale = ObjectAnimatorCompat.ofFloat(privacyView, "scaleX", new float[] {
                    0.0f, 1.0f
            });
            if (fromAppsCustomize) {
                privacyView.setBlurBackground(false);
                privacyView.setBackgroundDrawable(null);
                ObjectAnimatorCompat hostScale = ObjectAnimatorCompat.ofFloat(appsCustomizeHost, "sa",
                        new float[] {
                                1.0f, 2.0f
                        });
                set.play(privacyScale).with(hostScale);
            } else {
                privacyView.setBlurBackground(true);
                startBlurThread(privacyView);
                View view = contentView;
                ObjectAnimatorCompat scaleX = ObjectAnimatorCompat.ofFloat(view, "scaleX", new float[] {
                        1.0f, 2.0f
                });
                ObjectAnimatorCompat scaleY = ObjectAnimatorCompat.ofFloat(view, "scaleY", new float[] {
                        1.0f, 2.0f
                });
                ObjectAnimatorCompat alpha = ObjectAnimatorCompat.ofFloat(view, "alpha", new float[] {
                        1.0f, 0.0f
                });
                set.play(privacyScale).with(scaleX).with(scaleY).with(alpha);
            }
            set.setDuration(350L);
            set.addListener(new PrivacyShowListener(this));
            set.start();
        } else {
            if (!model.isAllAppsLoaded()) {
                return false;
            }
            if (privacyAnimator != null) {
                privacyAnimator.cancel();
                privacyAnimator = null;
            }
            PrivacyView.setApps(model.allAppsList.data);
            privacyView.setMode(PrivacyView.MODE_HIDE_APPS);
            zoomFromPrivacy = fromAppsCustomize;
            if (fromAppsCustomize) {
                privacyView.setBlurBackground(false);
                privacyView.setBackgroundDrawable(null);
            } else {
                privacyView.setBlurBackground(true);
                startBlurThread(privacyView);
            }
            privacyView.setVisibility(View.VISIBLE);
            suppressTouch = true;
            if (zoomFromPrivacy) {
                appsCustomizeHost.getContentView().setAnimation(null);
                appsCustomizeHost.getContentView().setVisibility(View.INVISIBLE);
            } else {
                contentView.setAnimation(null);
                contentView.setVisibility(View.GONE);
            }
            suppressTouch = false;
        }
        return true;
    }

    public final void openMenu() {
        openOptionsMenu();
    }

    /**
     * The count is cached under "mms", so it can still be read after the workspace has been
     * rebuilt.
     */
    @Override
    public final void onMmsCountChanged(int count) {
        UnreadCountCache.getInstance().put("mms", count);
        workspace.updateMmsCount(count);
    }

    public final void fadeOutSlow(View view) {
        fadeOut(view, 400);
    }

    @Override
    public final void bindAppsUpdated(ArrayList<AppInfo> apps) {
        if (workspace != null) {
            workspace.updateShortcuts(apps);
        }
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.refreshIfNeeded();
        }
    }

    public final DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * The count is cached under "dial" before the workspace badge is updated.
     */
    @Override
    public final void onDialCountChanged(int count) {
        UnreadCountCache.getInstance().put("dial", count);
        workspace.updateDialCount(count);
    }

    /**
     * Restores the hotseat, content, workspace and indicator, clears the three decor tags and then
     * dismisses the popup. zoomShowing is reset whenever a root view is given, even when no popup
     * was found.
     */
    public final void dismissZoomPopup(View rootView) {
        if (rootView != null) {
            PopupWindow popup = (PopupWindow) rootView.getTag(R.id.TAG_POPUPWINDOW);
            if (popup != null && !isFinishing() && workspace != null) {
                animateHotseatIn(true);
                contentView.setVisibility(View.VISIBLE);
                workspace.setVisibility(View.VISIBLE);
                screenIndicator.setVisibility(View.VISIBLE);
                rootView.setTag(R.id.TAG_LINEARLAYOUT, null);
                rootView.setTag(R.id.TAG_LIST, null);
                rootView.setTag(R.id.TAG_POPUPWINDOW, null);
                workspace.invalidate();
                popup.dismiss();
            }
            zoomShowing = false;
        }
    }

    /**
     * HOME is consumed on both down and up. Volume-down dumps state to the log only when the
     * "debug.launcher2.dumpstate" property is non-zero. Back then closes, in order, the shortcut
     * menu and the menu panel before normal handling.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                        Log.d("Launcher", "BEGIN launcher2 dump state for launcher " + this);
                        Log.d("Launcher", "mSavedState=" + savedState);
                        Log.d("Launcher", "mWorkspaceLoading=" + workspaceLoading);
                        Log.d("Launcher", "mRestoring=" + restoring);
                        Log.d("Launcher", "mWaitingForResult=" + waitingForResult);
                        Log.d("Launcher", "mSavedInstanceState=" + restoreState);
                        Log.d("Launcher", "sFolders.size=" + sFolders.size());
                        model.dumpState();
                        if (appsCustomizePagedView != null) {
                            AppsCustomizePagedView.dumpState();
                        }
                        Log.d("Launcher", "END launcher2 dump state");
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP
                && shortcutMenuShowing && shortcutMenu != null && workspace.getOpenFolder() == null) {
            // The trailing add-screen page is removed on exit. If it is the current page, the
            // workspace snaps away first. Example: five pages with the add page at index 4 and the
            // current page 4 snaps to 3 and then removes 4.
            if (workspace.getChildAt(workspace.getChildCount() - 1) instanceof AddCellLayout) {
                int current = workspace.getCurrentPage();
                if (current == workspace.getChildCount() - 1) {
                    workspace.snapToPage(current - 1);
                }
                workspace.removeScreenAt(workspace.getChildCount() - 1);
            }
            workspace.exitEditMode();
            shortcutMenuShowing = false;
            shortcutMenu.hide();
            shortcutMenu = null;
            workspace.refreshScreens();
            hotseat.show();
            dragLayer.setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        if (this.menuPanel != null) {
            MenuPanel panel = this.menuPanel;
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && panel.isShowing()) {
                panel.hide();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A touch counts as consumed, and is not delivered, while suppressTouch is set or while the
     * menu panel intercepts it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return !suppressTouch && (menuPanel == null || !menuPanel.interceptTouchEvent(ev))
                ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.println(" ");
        writer.println("Debug logs: ");
        for (int i = 0; i < debugLogs.size(); i++) {
            writer.println("  " + debugLogs.get(i));
        }
    }

    final void showOutOfSpace() {
        Toast.makeText(this, getString(R.string.out_of_space), Toast.LENGTH_SHORT).show();
    }

    public final WidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public final AppsCustomizePagedView getAppsCustomizePagedView() {
        return appsCustomizePagedView;
    }

    public final LauncherModel getModel() {
        return model;
    }

    /**
     * Closes any open panels and clears the waiting flag, so later results are handled at once
     * rather than queued.
     */
    final void resetWaiting() {
        getWindow().closeAllPanels();
        waitingForResult = false;
    }

    public final DragController getDragController() {
        return dragController;
    }

    /**
     * The drawer host is asked in the drawer state and the page indicator otherwise. A missing
     * view means false.
     */
    public final boolean isScreenEditing() {
        if (isAppsCustomizeState()) {
            if (appsCustomizeHost != null) {
                return appsCustomizeHost.isEditing();
            }
        } else if (screenIndicator != null) {
            return screenIndicator.isEditing();
        }
        return false;
    }

    public final boolean canScrollApps() {
        return isAppsCustomizeState() && appsCustomizeHost != null ? appsCustomizeHost.canScroll() : false;
    }

    public final void dismissAllAppsDialog() {
        removeDialog(allAppsDialogId);
    }

    /**
     * An OK result with a pending add target is queued while loading and processed otherwise. A
     * cancelled widget pick or configure deletes the allocated widget id. An OK result for code 14
     * tells the drawer that an app was uninstalled. The processed flag becomes the long-delay
     * choice for the drawer restore.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingForResult = false;
        boolean processed;
        if (resultCode == RESULT_OK && addInfo.container != -1L) {
            PendingAddArguments result = new PendingAddArguments();
            result.requestCode = requestCode;
            result.intent = data;
            result.container = addInfo.container;
            result.screen = addInfo.screen;
            result.cellX = addInfo.cellX;
            result.cellY = addInfo.cellY;
            if (isWaitingOrLoading()) {
                pendingResults.add(result);
                processed = false;
            } else {
                processed = processPendingResult(result);
            }
        } else if ((requestCode == 9 || requestCode == 5) && resultCode == RESULT_CANCELED) {
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
            processed = false;
        } else {
            if (resultCode == RESULT_OK && requestCode == 14) {
                ComponentName componentName = data.getComponent();
                appsCustomizePagedView.onAppUninstalled(componentName);
            }
            processed = false;
        }
        postAppsCustomizeRestore(resultCode != RESULT_CANCELED, processed);
    }

    /**
     * Registers for screen on/off, user-present and the theme actions. receiverRegistered pairs
     * this with the single unregister in onDetachedFromWindow.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.zenlanor.clauncher.theme.applytheme");
        intentFilter.addAction("com.zenlanor.clauncher.theme.defaulttheme");
        intentFilter.addAction("com.zenlanor.clauncher.theme.applyiconmat");
        intentFilter.addAction("cyou.cma.clauncher.theme.apply.active");
        registerReceiver(themeReceiver, intentFilter);
        receiverRegistered = true;
        attached = true;
    }

    /**
     * In the drawer, Back closes, in order, the bottom menu, an open folder's app list, the name
     * editor or the folder, and only then the drawer itself. Nothing happens in drawer edit mode.
     * On the workspace it finishes the folder's name edit or closes the folder; otherwise it
     * closes overlays.
     */
    @Override
    public final void onBackPressed() {
        if (state == LauncherState.APPS_CUSTOMIZE) {
            if (appsCustomizeHost.getBottomMenu().isShowing()) {
                appsCustomizeHost.getBottomMenu().hide();
            } else if (!appsCustomizePagedView.isInEditMode()) {
                if (appsCustomizePagedView.getOpenFolder() != null) {
                    Folder openFolder = appsCustomizePagedView.getOpenFolder();
                    if (!openFolder.closeAppList()) {
                        if (openFolder.isNameEditing()) {
                            openFolder.finishEditingName();
                        } else {
                            dismissPopups();
                        }
                    }
                } else {
                    exitAppsCustomize(true);
                }
            }
        } else if (workspace.getOpenFolder() != null) {
            Folder openFolder = workspace.getOpenFolder();
            if (openFolder.isNameEditing()) {
                openFolder.finishEditingName();
            } else {
                dismissPopups();
            }
        } else {
            workspace.closeOverlays();
        }
    }

    /**
     * Clicks are ignored on detached views and during a workspace state switch. A shortcut with no
     * code is tracked by its target class or package. A coded shortcut either opens the drawer
     * ("allapp") or is tracked by its code. Folder icons open through openFolderFromIcon.
     */
    @Override
    public final void onClick(View v) {
        if (v.getWindowToken() == null || workspace.isSwitchingState()) {
            return;
        }

        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            Intent intent = ((ItemInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            ItemInfo item = (ItemInfo) tag;
            if (TextUtils.isEmpty(item.code)) {
                ComponentName component = item.intent.getComponent();
                if (component != null) {
                    String className = component.getClassName();
                    if ("com.zenlanor.cma.opti.center.OptiCenterActivity".equals(className)) {
                        MobclickAgent.onEvent(this, "icon_click_optimization_center");
                    } else if ("com.zenlanor.cma.beauty.center.BeautyCenterEntrance".equals(className)) {
                        MobclickAgent.onEvent(this, "icon_click_beauty_center");
                    } else if ("com.zenlanor.cma.recommend.RecommendAppActivity".equals(className)) {
                        String from = intent.getStringExtra("recommend_app");
                        intent.putExtra("app_title", item.title);
                        MobclickAgent.onEvent(this, "recommend_click_" + from);
                    } else if ("com.zenlanor.cma.clockscreen.activity.SplashActivity".equals(className)) {
                        MobclickAgent.onEvent(this, "icon_click_clock");
                    } else {
                        // For other components, the event depends on whether the package matches
                        // one of the fixed store package names. Unmatched packages send nothing.
                        String packageName = component.getPackageName();
                        if ("com.mobogenie.markets".equals(packageName) || "com.mobogenie".equals(packageName)) {
                            MobclickAgent.onEvent(this, "icon_click_mobgine");
                        } else if ("com.android.vending".equals(packageName)) {
                            MobclickAgent.onEvent(this, "icon_click_google_play");
                        }
                    }
                }
            } else {
                if ("allapp".equals(item.code)) {
                    onClickAllAppsButton(v);
                    return;
                }
                if ("mms".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_message");
                } else if ("dial".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_phone");
                } else if ("camera".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_camera");
                } else if ("browser".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_browser");
                } else if ("setting".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_phone_settings");
                } else if ("gallery".equals(item.code)) {
                    MobclickAgent.onEvent(this, "icon_click_gallery");
                }
            }
            // The icon's screen rectangle goes along for launch animations. Example: an icon at
            // (100, 200) sized 120x150 gives Rect(100, 200, 220, 350).
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            // After a successful launch, the clicked icon keeps its cached bitmap until onResume
            // releases it.
            if (startActivitySafely(intent, tag) && v instanceof BubbleTextView) {
                lastClickedIcon = (BubbleTextView) v;
                lastClickedIcon.setKeepCachedBitmap(true);
            }
        } else if (tag instanceof FolderItemBase && v instanceof FolderIcon) {
            openFolderFromIcon((FolderIcon) v);
        }
    }

    /**
     * Ignored while the workspace is loading. The loading dialog is shown at most once, as guarded
     * by allAppsDialogShown.
     */
    public final void onClickAllAppsButton(View allAppsButton) {
        if (!workspaceLoading) {
            StatEvent.STAT_8000.record();
            if (!allAppsDialogShown) {
                showDialog(allAppsDialogId);
                allAppsDialogShown = true;
            }
            showAppsCustomize(true);
        }
    }

    public final void onClickAppMarketButton(View marketButton) {
        if (appMarketIntent != null) {
            startActivitySafely(appMarketIntent, "app market");
        }
    }

    /**
     * Builds the activity. It connects to the application's model and icon cache, creates the drag
     * controller and widget host, and resolves the default screen. It then inflates the layout,
     * finds and wires the views, starts side services, restores saved state, starts the loader
     * when not restoring, and registers receivers. sInstance is set last.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // On one device brand, with animations supported, the navigation bar is hidden as well.
        if (AnimationSettings.supportsAnimation() && "Meizu".equalsIgnoreCase(Build.BRAND)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(this);
        if (LauncherApplication.isDevelopmentMode()) {
            DebugMonitor.install(this);
        }
        StatEvent.report(getApplication());
        modelHelper = ModelHelper.getInstance(this);
        // Computed once here and read by isReady.
        sReady = WindowManagerCompat.isSupported(getWindowManager(), WindowManager.class);
        LauncherApplication app = (LauncherApplication) getApplication();
        model = app.setLauncher(this);
        iconCache = app.getIconCache();

        dragController = new DragController(this);
        inflater = getLayoutInflater();
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new WidgetHost(this);
        appWidgetHost.startListening();

        shortcutMenuShowing = false;
        zoomShowing = false;
        workspaceLoading = true;
        // Runs before the layout is inflated. On the first call it only starts the locale load.
        checkLocaleChange();

        screenCount = ScreenSettings.getScreenCount(this);
        // A missing or negative preference means screen 1, which is then capped to the last
        // screen. Example: screenCount 3 and a stored 5 gives 2.
        int screen = getSharedPreferences("screen_setting", Context.MODE_PRIVATE).getInt("default_screen", -1);
        if (screen < 0) {
            screen = 1;
        }
        defaultScreen = screen;
        if (screen >= screenCount) {
            defaultScreen = screenCount - 1;
        }
        currentScreen = defaultScreen;

        setContentView(R.layout.launcher);
        DragController dragCtl = dragController;

        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        dragLayer.setup(this, dragCtl);

        privacyView = (PrivacyView) dragLayer.findViewById(R.id.privacy);
        privacyView.setListener(new PrivacyViewListener(this));

        contentView = findViewById(R.id.content);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        if (hotseat != null) {
            hotseat.setLauncher(this);
        }

        workspace.setHapticFeedbackEnabled(false);
        workspace.setOnLongClickListener(this);
        workspace.setup(dragCtl);
        dragCtl.addDragListener(workspace);

        screenIndicator = (ScreenNumView) findViewById(R.id.screen_view);
        screenIndicator.setWorkspace(workspace);
        workspace.setScreenIndicator(screenIndicator);

        dropTargetBar = (DropTargetBar) findViewById(R.id.drop_target_bar);
        HomeShortcutDropTarget homeShortcut = (HomeShortcutDropTarget) findViewById(R.id.to_home_drop_target);
        appsCustomizeHost = (AppsCustomizeHost) findViewById(R.id.apps_customize_pane);
        appsCustomizePagedView = (AppsCustomizePagedView) appsCustomizeHost
                .findViewById(R.id.apps_customize_pane_content);
        appsCustomizePagedView.attach(this, dragCtl);

        coverContainer = (FrameLayout) findViewById(R.id.cover_container);

        // The workspace scrolls, moves and accepts drops during drags. The drawer becomes the
        // scroll target only when it is shown.
        dragCtl.setDragScroller(workspace);
        dragCtl.setScrollView(dragLayer);
        dragCtl.setMoveTarget(workspace);
        dragCtl.addDropTarget(workspace);
        if (dropTargetBar != null) {
            dropTargetBar.setup(this, dragCtl);
        }
        homeShortcut.setLauncher(this, dragCtl);
        findViewById(R.id.market_entrance_id).setOnClickListener(new OpenBlankHomeClick(this));
        findViewById(R.id.shop_entrance_id).setOnClickListener(new ShopEntranceListener(this));
        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        intent.putExtras(new Bundle());
        startService(intent);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        // Watches the favorites content URI and its descendants, so database changes made outside
        // this activity reach FavoritesObserver.
        getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, true, favoritesObserver);

        this.savedState = savedInstanceState;
        Bundle state = this.savedState;
        // Rebuilds the saved UI: a saved drawer state reopens the drawer without animation, and
        // the saved page becomes current.
        if (state != null) {
            if (stateFromOrdinal(state.getInt("launcher.state", LauncherState.WORKSPACE.ordinal()))
                    == LauncherState.APPS_CUSTOMIZE) {
                savedWidth = state.getInt("width");
                savedHeight = state.getInt("height");
                showAppsCustomize(false);
                pendingWorkspaceRefresh = false;
            }
            shortcutMenuShowing = false;
            int current = state.getInt("launcher.current_screen", -1);
            if (current >= 0) {
                workspace.setCurrentPage(current);
                screenIndicator.setPageInfo(screenCount, current);
            }

            long pendingAddContainer = state.getLong("launcher.add_container", -1L);
            int pendingAddScreen = state.getInt("launcher.add_screen", -1);
            // A pending add is restored only when both a container and a non-negative screen were
            // saved; restoring then keeps the loader from starting until onResume.
            if (pendingAddContainer != -1L && pendingAddScreen >= 0) {
                addInfo.container = pendingAddContainer;
                addInfo.screen = pendingAddScreen;
                addInfo.cellX = state.getInt("launcher.add_cell_x");
                addInfo.cellY = state.getInt("launcher.add_cell_y");
                restoring = true;
            }

            if (state.getBoolean("launcher.rename_folder", false)) {
                long id = state.getLong("launcher.rename_folder_id");
                renameFolder = LauncherModel.getFolderById(this, sFolders, id);
                restoring = true;
            }
        }

        if (appsCustomizePagedView != null) {
            AppsCustomizePagedView.onAllAppsBound();
        }
        // While restoring, onResume starts the loader instead, after the restored add target is in
        // place.
        if (!restoring) {
            model.startLoader(this, true);
        }
        // While all apps are still loading, a progress bar is inflated into the drawer. afterBind
        // removes it later.
        if (!model.isAllAppsLoaded()) {
            ViewGroup parent = (ViewGroup) appsCustomizePagedView.getParent();
            inflater.inflate(R.layout.custom_progressbar_layout, parent);
            CustomProgressBar progressBar = (CustomProgressBar) appsCustomizeHost
                    .findViewById(R.id.apps_customize_progressbar_lauyout);
            progressBar.setAnimating(true);
            progressBar.setMessage(R.string.all_apps_load_wait_tip);
        }

        searchText = new SpannableStringBuilder();
        Selection.setSelection(searchText, 0);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeSystemDialogsReceiver, filter);

        shortcutMenuView = (FrameLayout) findViewById(R.id.shortcutmenu);
        menuLayout = (LinearLayout) findViewById(R.id.menu);
        menuLayout.postDelayed(new MenuInitRunnable(this), 500L);

        try {
            // FLAG_NEEDS_MENU_KEY is read by reflection, so a missing field is only printed and
            // does not stop startup.
            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new StartupTaskRunnable(this)).start();
        logDefaultLauncher();

        // AppService is started only below Jelly Bean MR2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startService(new Intent(this, AppService.class));
        }
        // A theme intent that launched the activity is handled once here and then cleared from the
        // activity.
        handleThemeIntent(getIntent());
        sInstance = this;
    }

    /**
     * Dialog ids: 2 renames a folder, 3 and 5 are non-cancelable loading dialogs for theme and
     * icon-mat application, 4 waits for the workspace (removed in finishBindingItems), and the
     * all-apps id shows a non-cancelable loading dialog.
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;
        LoadingDialog dialogItem;
        switch (id) {
            case 2:
                dialog = new RenameFolderDialog(this).createDialog();
                break;
            case 3:
                dialogItem = new LoadingDialog(this);
                dialog = dialogItem;
                dialogItem.setMessage(R.string.theme_apply_hint);
                dialogItem.setCancelable(false);
                break;
            case 4:
                dialogItem = new LoadingDialog(this);
                dialog = dialogItem;
                dialogItem.setMessage(R.string.wait_workspace_load);
                break;
            case 5:
                dialogItem = new LoadingDialog(this);
                dialog = dialogItem;
                dialogItem.setCancelable(false);
                dialogItem.setMessage(R.string.icon_mat_apply_hint);
                break;
            case allAppsDialogId:
                dialog = new LoadingDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ((LoadingDialog) dialog).setMessage(R.string.all_apps_load_wait_tip);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * The system menu is never shown, since updateOptionsMenu returns false. The call still
     * toggles the launcher's own menus.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return updateOptionsMenu();
    }

    /**
     * Dismisses dialogs, stops the unread monitor, cancels a running theme task, removes idle
     * messages and the post-layout runnable, and stops the loader. It then detaches from the
     * application, stops the widget host, unregisters the observer and receiver, removes the
     * workspace views and dismisses any preview popup still tagged on the decor.
     */
    @Override
    public final void onDestroy() {
        if (this.appListDialog != null && this.appListDialog.isShowing()) {
            this.appListDialog.dismiss();
        }
        if (appSelectDialog != null && appSelectDialog.isShowing()) {
            appSelectDialog.dismiss();
        }
        if (folderPopup != null) {
            folderPopup.dismiss();
        }
        unreadMonitor.stop();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(0);
        workspace.removeCallbacks(postLayoutRunnable);
        LauncherApplication app = (LauncherApplication) getApplication();
        model.stopLoader();
        app.setLauncher(null);
        // A NullPointerException while the widget host stops listening is logged, not rethrown, so
        // the rest of the teardown still runs.
        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.w("Launcher", "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        appWidgetHost = null;
        autoAdvanceViews.clear();
        TextKeyListener.getInstance().release();
        if (model != null) {
            model.unbindItems();
        }
        getContentResolver().unregisterContentObserver(favoritesObserver);
        unregisterReceiver(closeSystemDialogsReceiver);
        ((ViewGroup) workspace.getParent()).removeAllViews();
        workspace.removeAllViews();
        workspace = null;
        dragController = null;
        FloatAnimator.clearAll();
        menuPanel = null;
        shortcutMenu = null;
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                PopupWindow popup = (PopupWindow) decorView.getTag(R.id.TAG_POPUPWINDOW);
                if (popup != null) {
                    popup.dismiss();
                }
            }
        }
        removeDialog(allAppsDialogId);
    }

    /**
     * Unregisters the receiver only when onAttachedToWindow registered it, then re-evaluates the
     * idle timer, which stops now that the window is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        dragLayer.clearResizeFrames();
        if (receiverRegistered) {
            unregisterReceiver(themeReceiver);
            receiverRegistered = false;
        }
        updateIdleTimer();
    }

    /**
     * Keys are swallowed during the suppressTouch window. While the privacy view shows, only Back
     * acts, and it hides the view. An unhandled printable key with no full-screen IME is typed
     * into searchText, and a non-empty buffer opens search. A long press of Menu is consumed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (suppressTouch) {
            return true;
        }
        if (isPrivacyShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hidePrivacyView();
            }
            return true;
        }
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.clearHighlight();
        }
        int uniChar = event.getUnicodeChar();
        boolean handled = super.onKeyDown(keyCode, event);
        boolean isKeyNotWhitespace = uniChar > 0 && !Character.isWhitespace(uniChar);
        if (!handled
                && !((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isFullscreenMode()
                && isKeyNotWhitespace
                && TextKeyListener.getInstance().onKeyDown(workspace, searchText, keyCode, event)
                && searchText != null && searchText.length() > 0) {
            return onSearchRequested();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return handled;
    }

    /**
     * Only works in the workspace state when nothing is loading. Long presses on child views are
     * redirected to their grandparent cell layout. An empty cell gives haptic feedback and opens
     * the shortcut menu. An item starts a drag unless it is a folder. Returns true once the cell
     * layout has been reached.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (state != LauncherState.WORKSPACE) {
            return false;
        }
        if (isWaitingOrLoading()) {
            return false;
        }
        if (!(v instanceof CellLayout)) {
            v = (View) v.getParent().getParent();
        }
        clearAddInfo();
        CellInfo longClickCellInfo = (CellInfo) v.getTag();
        if (longClickCellInfo == null) {
            return true;
        }

        View itemUnderLongClick = longClickCellInfo.cell;
        boolean allowLongPress = isOnHotseat(v) || workspace.allowLongPress();
        if (allowLongPress && !dragController.isDragging()) {
            if (itemUnderLongClick == null) {
                workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                if (!shortcutMenuShowing) {
                    StatEvent.STAT_7004.record();
                    showShortcutMenu();
                }
            } else if (!(itemUnderLongClick instanceof Folder)) {
                workspace.startDrag(longClickCellInfo);
            }
        }
        return true;
    }

    /**
     * Handles HOME while the launcher is running. A HOME tap also hides the menu panel. A MAIN
     * intent clears the waiting state, closes overlays, folders, popups and the drawer, and moves
     * to the default screen only when already on home with no touch and no folder.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasCategory(Intent.CATEGORY_HOME) && menuPanel != null && menuPanel.isShowing()) {
            menuPanel.hide();
        }

        handleThemeIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            resetWaiting();
            // The launcher was already on home when BROUGHT_TO_FRONT is absent; with the flag, it
            // is coming back from another task.
            boolean alreadyOnHome = (intent.getFlags()
                    & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            Folder folder = workspace.getOpenFolder();
            workspace.closeOverlays();
            if (alreadyOnHome && state == LauncherState.WORKSPACE && !workspace.isTouchActive() && folder == null) {
                workspace.moveToDefaultScreen();
            }
            dismissPopups();
            endSpringLoaded();
            exitAppsCustomize(alreadyOnHome);
            View v = getWindow().peekDecorView();
            if (v != null && v.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (!alreadyOnHome && appsCustomizeHost != null) {
                appsCustomizeHost.reset();
            }
            if (isPrivacyShowing()) {
                zoomFromPrivacy = false;
                hidePrivacyView();
            }
            if (zoomPopup != null) {
                zoomPopup.dismiss();
            }
            boolean[] homeState = this.defaultHomeState;
            homeState[0] = false;
            homeState[1] = false;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            List<IntentFilter> filters = new ArrayList<IntentFilter>();
            filters.add(filter);
            String myPackageName = getPackageName();
            List<ComponentName> activities = new ArrayList<ComponentName>();
            getPackageManager().getPreferredActivities(filters, activities, myPackageName);
            homeState[1] = activities.size() == 1;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = getPackageManager().resolveActivity(homeIntent, 0);
            if (info.activityInfo != null && !info.activityInfo.packageName.equals("android")) {
                homeState[0] = true;
            }
            // Not set as the default home yet: ask after a few returns to home
            if (!this.defaultHomeState[1] && !this.defaultHomeState[0]) {
                StartupPrefs startupPrefs = new StartupPrefs(this);
                // Each return to home counts while no default is set. Example: a stored 2 becomes
                // 3, which shows the prompt once it is enabled and has not been shown yet.
                int launchCount = startupPrefs.getLaunchCount() + 1;
                startupPrefs.setLaunchCount(launchCount);
                if (launchCount >= 3 && startupPrefs.isPromptEnabled() && !dialogShown) {
                    new DialogBuilder(this)
                            .setTitle(R.string.zoom_dialog_title)
                            .setMessage(getString(R.string.dialog_message_default_laucher_tips,
                                    getString(R.string.application_name)))
                            .setNegativeButton(R.string.dialog_button_text_negative_kindly,
                                    new DefaultLauncherNegativeListener(this, startupPrefs))
                            .setPositiveButton(R.string.dialog_button_text_positive_kindly,
                                    new ConfirmClickListener(this, startupPrefs))
                            .setOnCancelListener(new DefaultLauncherNegativeListener(this, startupPrefs)).show();
                    dialogShown = true;
                }
            }
        }
    }

    /**
     * Item 2 closes the drawer and opens the wallpaper chooser with request code 10, whose result
     * processPendingResult ignores.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 2:
                exitAppsCustomize(true);
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                        getText(R.string.chooser_wallpaper)), 10);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Sends statistics, where any exception or error is only printed, then marks the activity
     * paused and cancels any drag in progress.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        appsCustomizePagedView.clearHighlight();
        try {
            StatEvent.report(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        paused = true;
        dragController.cancelDrag();
    }

    /**
     * The rename dialog starts with the folder title fully selected, so typing replaces it.
     */
    @Override
    protected final void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2:
                if (renameFolder != null) {
                    EditText input = (EditText) dialog.findViewById(R.id.folder_name);
                    CharSequence text = renameFolder.title;
                    input.setText(text);
                    input.setSelection(0, text.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, so no menu opens, while the drawer is moving. Group 1 is visible only when
     * the drawer is not visible. Without animation support, every prepare after the first also
     * toggles the launcher's own menu.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret = false;
        super.onPrepareOptionsMenu(menu);
        if (!appsCustomizeHost.isTransitioning()) {
            boolean visible = appsCustomizeHost.getVisibility() != View.VISIBLE;
            menu.setGroupVisible(1, visible);
            if (!AnimationSettings.supportsAnimation() && menuPrepared) {
                updateOptionsMenu();
            }
            menuPrepared = true;
            ret = true;
        }
        return ret;
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
    }

    /**
     * Only stores the Bundle. finishBindingItems calls the superclass restore once the bound views
     * exist.
     */
    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        this.restoreState = savedInstanceState;
    }

    /**
     * Restarts the loader when restoring or when a reload was deferred while paused. It then
     * releases the last clicked icon's cache, resets the typed search text and runs any deferred
     * theme task once.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        paused = false;
        if (restoring || resumePending) {
            workspaceLoading = true;
            model.startLoader(this, true);
            restoring = false;
            resumePending = false;
        }
        if (lastClickedIcon != null) {
            lastClickedIcon.setKeepCachedBitmap(false);
        }
        appsCustomizeHost.onLauncherResume();
        if (!workspaceLoading) {
            ViewTreeObserver observer = workspace.getViewTreeObserver();
            observer.addOnPreDrawListener(new ResumePreDrawListener(this, workspace, observer));
        }
        searchText.clear();
        searchText.clearSpans();
        Selection.setSelection(searchText, 0);
        if (shortcutMenu != null) {
            shortcutMenu.isShown();
        }
        if (workspace != null) {
            workspace.onLauncherResume();
        }
        if (pendingThemeTask != null) {
            pendingThemeTask.run();
            pendingThemeTask = null;
        }
    }

    /**
     * Saves the page and state, plus the drawer size when the drawer is open. The add target and
     * folder rename are saved only while a result is awaited, since only then can a recreated
     * activity still receive it.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        outState.putInt("launcher.current_screen", workspace.getCurrentPage());
        outState.putInt("launcher.state", state.ordinal());
        if (isAppsCustomizeState()) {
            outState.putInt("width", appsCustomizePagedView.getWidth());
            outState.putInt("height", appsCustomizePagedView.getHeight());
        }
        dismissPopups();
        if (isPrivacyShowing()) {
            hidePrivacyView();
        }
        if (addInfo.container != -1L && addInfo.screen >= 0 && waitingForResult) {
            outState.putLong("launcher.add_container", addInfo.container);
            outState.putInt("launcher.add_screen", addInfo.screen);
            outState.putInt("launcher.add_cell_x", addInfo.cellX);
            outState.putInt("launcher.add_cell_y", addInfo.cellY);
        }
        if (renameFolder != null && waitingForResult) {
            outState.putBoolean("launcher.rename_folder", true);
            outState.putLong("launcher.rename_folder_id", renameFolder.id);
        }
    }

    /**
     * Starts a global search from the typed text with a fast fade transition. Always returns true.
     */
    @Override
    public final boolean onSearchRequested() {
        startSearch(null, false, null, true);
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
        return true;
    }

    /**
     * The welcome dialog appears only while ShortcutManager's welcome flag is not "true", and the
     * flag is set before showing. A background check runs while no theme has been applied.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        ShortcutManager shortcutManager = ShortcutManager.getInstance();
        if (shortcutManager.getWelcomeFlag() == null || !shortcutManager.getWelcomeFlag().equals("true")) {
            shortcutManager.setWelcomeFlag("true");
            welcomeDialog = new WelcomeOutDialogView(this, new WelcomeDialogListener(this));
            welcomeDialog.show();
        }
        if (!getSharedPreferences("spf_theme", Context.MODE_PRIVATE).getBoolean("theme_theme_apply", false)) {
            new DelayedCheckThread(this).start();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        exitAppsCustomize(true);
        return false;
    }

    /**
     * Drawer caches are trimmed only when the UI becomes hidden.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appsCustomizeHost.trimMemory();
        }
    }

    /**
     * Dismisses every picker dialog that exists, then closes an open workspace folder after
     * closing its app list and finishing any name edit.
     */
    public final void dismissPopups() {
        if (appListDialog != null) {
            appListDialog.dismiss();
        }
        if (appSelectDialog != null) {
            appSelectDialog.dismiss();
        }
        if (createFolderSelectDialog != null) {
            createFolderSelectDialog.dismiss();
        }
        if (shortcutDialog != null) {
            shortcutDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        Folder folder = workspace.getOpenFolder();
        if (folder != null) {
            folder.closeAppList();
            if (folder.isNameEditing()) {
                folder.finishEditingName();
            }
            closeFolder(folder);
        }
    }

    final Hotseat getHotseat() {
        return hotseat;
    }

    final DropTargetBar getDropTargetBar() {
        return dropTargetBar;
    }

    public final Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Negative request codes do not set waitingForResult, so results are only awaited for real
     * requests.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode >= 0) {
            waitingForResult = true;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Closes the drawer first. A null query falls back to the typed text, and missing app data
     * gets a "launcher-search" source. If no search can start, a toast is shown.
     */
    @Override
    public final void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        exitAppsCustomize(true);
        String query = initialQuery == null ? searchText.toString() : initialQuery;
        Bundle newAppSearchData;
        if (appSearchData == null) {
            newAppSearchData = new Bundle();
            newAppSearchData.putString("source", "launcher-search");
        } else {
            newAppSearchData = appSearchData;
        }
        SearchManager mgr = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        try {
            mgr.startSearch(query, selectInitialQuery, getComponentName(), newAppSearchData, globalSearch);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean isAppsCustomizeState() {
        return state == LauncherState.APPS_CUSTOMIZE;
    }

    /**
     * Leaves the spring-loaded state by animating the drawer back in and setting APPS_CUSTOMIZE.
     */
    final void endSpringLoaded() {
        if (state == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            animateAppsCustomizeIn(true);
            state = LauncherState.APPS_CUSTOMIZE;
        }
    }

    public final boolean isAppsCustomizeVisible() {
        return state == LauncherState.APPS_CUSTOMIZE;
    }

    /**
     * While paused, it records a reload for onResume and returns true. Otherwise it returns false
     * and the caller loads now.
     */
    @Override
    public final boolean setLoadOnResume() {
        boolean result = true;
        if (paused) {
            resumePending = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Falls back to the middle screen index when there is no workspace, for example 1 when
     * screenCount is 3.
     */
    @Override
    public final int getCurrentWorkspaceScreen() {
        return workspace != null ? workspace.getCurrentPage() : screenCount / 2;
    }

    /**
     * Before the loader rebinds, every page's views, the drop targets, the auto-advance
     * registrations and the hotseat cells are cleared, so no items are duplicated.
     */
    @Override
    public final void startBinding() {
        Workspace workspace = this.workspace;
        this.workspace.clearDropTargets();
        int count = workspace.getChildCount();
        for (int i = 0; i < count; i++) {
            ((CellLayout) workspace.getChildAt(i)).removeAllViewsInLayout();
        }
        autoAdvanceViews.clear();
        if (hotseat != null) {
            hotseat.clearCells();
        }
    }
}

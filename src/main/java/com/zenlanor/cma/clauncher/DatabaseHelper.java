/*
 * Maintains the launcher's SQLite database: a favorites table for workspace items and an all_app
 * table for the app list, with its schema, first-time contents and version upgrades. On creation
 * it either copies rows from the legacy settings provider or fills the workspace from XML
 * resources, resolving each entry to an installed activity, shortcut intent, app widget or
 * launcher widget class. Upgrades walk the stored version forward one step at a time, and any path
 * that does not end on 21 drops and rebuilds both tables. New favorites and all_app ids come from
 * in-memory counters seeded from MAX(_id), so every insert made here must take its id from
 * nextItemId or nextAllAppId. App widget ids are allocated from one AppWidgetHost and bound as
 * rows are written.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.app.ResolverActivity;
import com.android.internal.util.XmlUtils;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ShortcutManager;
import com.zenlanor.cma.adapt.AdaptConfig;
import com.zenlanor.cma.resolver.AppTitleResolver;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.theme.BuiltInTheme;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemePreferences;
import com.zenlanor.cma.wheelwidget.wheelWidgetInfo;
import com.tuyi.tubur.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Highest favorites _id handed out so far; -1 means not yet seeded, and nextItemId refuses to
	 * run in that state.
	 */
	private long maxId;

	/**
	 * Highest all_app _id handed out so far; -1 or 0 makes initMaxAllAppId query the table again.
	 */
	private long maxAllAppId;

	private final Context context;

	/**
	 * Host used to allocate widget ids for widget rows; onCreate deletes the host so ids left over
	 * from a previous database are released.
	 */
	private final AppWidgetHost appWidgetHost;

	/**
	 * Version compared with the version attribute of workspace XML entries; onUpgrade sets it only
	 * before loading the upgrade workspace, and it stays 0 otherwise.
	 */
	private int oldVersion;

	/**
	 * Opening the writable database here runs onCreate or onUpgrade before the counters are
	 * seeded, so the helper is fully usable once the constructor returns.
	 */
	DatabaseHelper(final Context context) {
		super(context, "000.db", null, 21);

		this.maxId = -1;
		maxAllAppId = -1;
		this.context = context;
		appWidgetHost = 
				new AppWidgetHost(
				context, 1024);

		// The argument opens the database first, so onCreate or onUpgrade has already run; the
		// MAX(_id) result then replaces whatever counter they set, keeping it in line with the
		// rows actually written.
		if (maxId == -1) {
			maxId = queryMaxId(this.getWritableDatabase(), "favorites");
			Log.i("app", "mMaxId=" + maxId);

		}
		// Runs after the database is open, so all_app exists whether it was just created or
		// carried over by an upgrade.
		initMaxAllAppId();

	}

	/**
	 * Walks the direct children of the root favorites element of an XML resource, turns each into
	 * one or more favorites rows, and returns how many top-level entries were added; a folder
	 * counts once, not per child.
	 */
	private int loadFavorites(final SQLiteDatabase db, final int workspaceResourceId) {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ContentValues values = new ContentValues();

		// Every insert from the XML goes into one transaction, so a partly parsed file is
		// committed as a whole at the end rather than row by row.
		db.beginTransaction();

		boolean isSearchWidgetEnable = GoogleSearchWidget.isEnabled(this.context);
		int rowCount = 0;
		PackageManager packageManager = context.getPackageManager();
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(workspaceResourceId);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			XmlUtils.beginDocument(parser, "favorites");

			final int depth = parser.getDepth();

			int type;
			// Stops at the end tag of the root, detected by depth: an end tag deeper than the root
			// belongs to a child element, so iteration continues.
			while (((type = parser.next()) != XmlPullParser.END_TAG ||
					parser.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {

				if (type != XmlPullParser.START_TAG) {
					continue;
				}

				boolean added = false;
				final String name = parser.getName();

				// Attributes are read by styleable index; index 0 holds a class name, 1 a package
				// name, 6 and 7 spans, 10 an intent URI, 11 a code, 13 and 14 optional title and
				// goal strings.
				TypedArray array =
						this.context.obtainStyledAttributes(attrs,
								R.styleable.Favorite);

				// Items without a container attribute default to -100; a non-numeric value throws
				// NumberFormatException, which the RuntimeException catch below turns into the end
				// of parsing.
				long container = -100L;
				if (array.hasValue(2)) {
					container = Long.valueOf(array.getString(2));
				}
				String screen = array.getString(3);
				String x = array.getString(4);
				String y = array.getString(5);
				String nativeResId = array.getString(13);
				String goal = array.getString(14);
				array.getString(0);
				// Versioned entries are filtered: with this.oldVersion 13, an entry marked 14
				// first has the occupied cell cleared by moving its occupant, then is added, while
				// one marked 13 or lower is skipped.
				if (array.hasValue(15)) {
					if (oldVersion < Integer.parseInt(array.getString(15))) {
						placeAtFreeCell(db,
								Integer.parseInt(screen), Integer.parseInt(x),
								Integer.parseInt(y));
					} else {
						array.recycle();
						continue;
					}
				}

				// The same ContentValues is reused for every element, so it is cleared before each
				// item to keep keys from a previous entry out of this row.
				values.clear();
				values.put("container", container);
				values.put("screen", screen);
				values.put("cellX", x);
				values.put("cellY", y);

				if (!TextUtils.isEmpty(nativeResId)) {
					values.put("nativeTitle", nativeResId);
				}
				if (!TextUtils.isEmpty(goal)) {
					values.put("goal", goal);
				}
				// Each add method fills in the type-specific columns on top of the placement
				// values already set; added reflects whether a row was actually written.
				if (TAG_FAVORITE.equals(name)) {
					long id =
							addFavoriteItem(db, values, array, packageManager, intent);

					added = id >= 0;
				} else if (TAG_SEARCH.equals(name)) {
					// A search widget takes a 4 by 1 area bound to the provider found for the
					// global search package, which may be null if none matches.
					added =
							addAppWidget(db, values, findSearchWidgetProvider(),
									4, 1);
				} else if (TAG_CLOCK.equals(name)) {
					added =
							addAppWidget(
									db,
									values,
									new ComponentName(
											"com.android.alarmclock",
											"com.android.alarmclock.AnalogAppWidgetProvider"),
									2, 2);
				} else if (TAG_APPWIDGET.equals(name)) {
					added =
							addReceiverWidget(db, values, array, packageManager);
				} else if (TAG_SHORTCUT.equals(name)) {
					long id = addShortcutItem(db, values, array);
					added = id >= 0;
				} else if (TAG_FOLDER.equals(name)) {

					// Without a title resource attribute, the folder gets the default folder name
					// string.
					int titleResId = array.getResourceId(9, -1);
					if (titleResId != -1) {
						values.put("title",
								this.context
										.getResources().getString(titleResId));
					} else {
						values.put("title",
								this.context
										.getResources().getString(
												R.string.folder_name));
					}
					values.put("itemType", 2);
					values.put("spanX", 1);
					values.put("spanY", 1);
					// The folder row must exist before its children, since each child stores the
					// folder's _id as its container.
					long folderId = nextItemId();
					values.put("_id", folderId);
					if (LauncherProvider.insertItem(db, "favorites", values) <= 0) {
						folderId = -1;
					}

					added = folderId >= 0;

					ArrayList<Long> folderItems = new ArrayList<Long>();

					// Consumes every element nested in the folder so the outer loop resumes after
					// the folder's end tag.
					int folderDepth = parser.getDepth();
					int index = 1;
					while ((type = parser.next()) != XmlPullParser.END_TAG ||
							parser.getDepth() > folderDepth) {
						if (type == XmlPullParser.START_TAG) {
							final String tagName = parser.getName();

							TypedArray ar =
									this.context.obtainStyledAttributes(
											attrs, R.styleable.Favorite);
							values.clear();
							// Children get only a container and an increasing app_index starting
							// at 1; they carry no screen or cell values.
							values.put("container", folderId);

							values.put("app_index", index++);
							String folderResId = ar.getString(13);
							String folderGoal = ar.getString(14);
							if (!TextUtils.isEmpty(folderResId)) {
								values.put("nativeTitle", folderResId);
							}
							if (!TextUtils.isEmpty(folderGoal)) {
								values.put("goal", folderGoal);
							}

							if (TAG_FAVORITE.equals(tagName) &&
									folderId >= 0) {
								long id =
										addFavoriteItem(db, values, ar,
												packageManager, intent);
								if (id >= 0) {
									folderItems.add(Long.valueOf(id));
								}
							} else if (TAG_SHORTCUT
									.equals(tagName) &&
									folderId >= 0) {
								long id = addShortcutItem(db, values, ar);
								if (id >= 0) {
									folderItems.add(Long.valueOf(id));
								}
							} else {
								// Any other nested element, or any child when the folder insert
								// failed, aborts the whole load through the RuntimeException catch
								// below.
								throw new RuntimeException(
										"Folders can " +
												"contain only shortcuts");
							}
							ar.recycle();
						}
					}
					if (folderItems.size() < 2 && folderId >= 0) {
						// a folder with fewer than two items is removed again
						LauncherProvider.deleteItem(db, folderId);
						// With exactly one child, that child row is deleted along with the folder,
						// so no item is left pointing at a removed container.
						if (folderItems.size() > 0) {
							LauncherProvider.deleteItem(db,
									folderItems.get(0));
						}
						added = false;
					}
				} else if (TAG_CMAWIDGET.equals(name)) {
					long id =
							addWidgetItem(db, values, array, isSearchWidgetEnable);
					added = id >= 0;
				}

				// Only top-level entries are counted; folder children never increment rowCount.
				if (added) {
					rowCount++;
				}
				array.recycle();
			}
		} catch (XmlPullParserException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} catch (IOException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} catch (RuntimeException e) {
			// Rows inserted before the failing element stay, because the transaction below is
			// still marked successful after any caught exception.
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}

		// Committed unconditionally; parsing errors leave a partial workspace rather than an empty
		// one.
		db.setTransactionSuccessful();
		db.endTransaction();

		return rowCount;
	}

	/**
	 * Copies every legacy favorites row into the new table, keeping each row's _id, and returns
	 * the number copied or 0 if any insert fails.
	 */
	private static int copyOldFavorites(SQLiteDatabase db, Cursor c) {

		final int idIndex = c.getColumnIndexOrThrow("_id");
		final int intentIndex = c.getColumnIndexOrThrow("intent");
		final int titleIndex = c.getColumnIndexOrThrow("title");
		final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
		final int iconIndex = c.getColumnIndexOrThrow("icon");
		final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
		final int iconResourceIndex =
				c.getColumnIndexOrThrow("iconResource");
		final int containerIndex = c.getColumnIndexOrThrow("container");
		final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
		final int screenIndex = c.getColumnIndexOrThrow("screen");
		final int cellXIndex = c.getColumnIndexOrThrow("cellX");
		final int cellYIndex = c.getColumnIndexOrThrow("cellY");
		final int uriIndex = c.getColumnIndexOrThrow("uri");
		final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");

		// All rows are read into memory first, so the cursor is fully consumed before any write
		// starts.
		ContentValues[] rows = new ContentValues[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			ContentValues values = new ContentValues(c.getColumnCount());
			values.put("_id", c.getLong(idIndex));
			values.put("intent", c.getString(intentIndex));
			values.put("title", c.getString(titleIndex));
			values.put("iconType", c.getInt(iconTypeIndex));
			values.put("icon", c.getBlob(iconIndex));
			values.put("iconPackage", c.getString(iconPackageIndex));
			values.put("iconResource", c.getString(iconResourceIndex));
			values.put("container", c.getInt(containerIndex));
			values.put("itemType", c.getInt(itemTypeIndex));
			// Legacy rows have no widget id column, so every copied row starts unbound;
			// rebindWidgets later assigns ids to the old widget types.
			values.put("appWidgetId", -1);
			values.put("screen", c.getInt(screenIndex));
			values.put("cellX", c.getInt(cellXIndex));
			values.put("cellY", c.getInt(cellYIndex));
			values.put("uri", c.getString(uriIndex));
			values.put("displayMode", c.getInt(displayModeIndex));
			rows[i++] = values;
		}

		db.beginTransaction();
		int total = 0;
		try {
			for (ContentValues row : rows) {
				// Returning before setTransactionSuccessful makes the finally block roll back
				// every row already inserted, so the copy is all or nothing.
				if (LauncherProvider.insertItem(db, "favorites", row) < 0) {
					return 0;
				} else {
					total++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return total;
	}

	/**
	 * Returns the _id of a row whose stored top-left cell equals the given coordinates, or -1 if
	 * none; rows in any container match, since the query does not filter on container.
	 */
	private static long findItemAt(SQLiteDatabase db, int screen, int cellX, int cellY) {
		Cursor cursor =
				db.query("favorites", new String[] { "_id" },
						FAVORITE_FIND_BY_COORDINATE,
						new String[] { String.valueOf(screen),
								String.valueOf(cellX), String.valueOf(cellY) },
						null, null, null);
		try {
			if (cursor.moveToNext()) {
				return cursor.getLong(0);
			} else {
				return -1;
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Add an activity item to the db
	 * 
	 * @param db
	 *            db
	 * @param values
	 *            cv
	 * @param cn
	 *            cn
	 * @param pm
	 *            pm
	 * @param intent
	 *            intent
	 * @return 0 or -1
	 */
	private long addActivityItem(SQLiteDatabase db, ContentValues values,
			ComponentName cn, PackageManager pm, Intent intent) {
		long id = -1;

		// An activity that cannot be found ends the call with -1 before any row is written; a
		// found one supplies the stored title from its label.
		try {
			ActivityInfo activityInfo = pm.getActivityInfo(cn, 0);
			if(activityInfo != null){
				values.put("title", activityInfo.loadLabel(pm).toString());
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return id;
		}
		// The caller's intent is changed in place, so successive calls overwrite its component and
		// flags; its URI form becomes the row's intent column.
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		values.put("intent", intent.toUri(0));
		values.put("itemType", 0);
		values.put("spanX", 1);
		values.put("spanY", 1);

		values.put("_id", nextItemId()); // item_id
		id = LauncherProvider.insertItem(db, "favorites", values);
		return id < 0 ? -1 : 0;
	}

	/**
	 * Builds a shortcut row from an intent URI plus icon and title resource ids, returning the new
	 * _id or -1; both resource ids are required, and the icon is stored by resource name within
	 * this app's package.
	 */
	private long addShortcutItem(SQLiteDatabase db, ContentValues values,
			TypedArray array) {
		long id;
		Resources r = this.context.getResources();

		int iconResId = array.getResourceId(8, 0);
		int titleResId = array.getResourceId(9, 0);

		String uri = null;
		try {
			uri = array.getString(10);
			Intent intent = Intent.parseUri(uri, 0);

			if (iconResId == 0 || titleResId == 0) {
				Log.w("Launcher.LauncherProvider",
						"Shortcut is missing title or icon resource ID");
				id = -1;
			} else {
				id = nextItemId();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				values.put("intent", intent.toUri(0));
				values.put("title", r.getString(titleResId));
				values.put("itemType", 1);
				values.put("spanX", 1);
				values.put("spanY", 1);
				values.put("iconType", 0);
				values.put("iconPackage", this.context.getPackageName());
				values.put("iconResource", r.getResourceName(iconResId));
				values.put("_id", id);

				if (LauncherProvider.insertItem(db, "favorites", values) < 0) {
					id = -1;
				}
			}
		} catch (URISyntaxException e) {
			Log.w("Launcher.LauncherProvider",
					"Shortcut has malformed uri: " + uri);
			id = -1;
		}
		return id;
	}

	/**
	 * Resolves an XML favorite to one installed activity by trying sources in a fixed order, stops
	 * at the first that works, and inserts the row; returns the new _id or -1 when nothing
	 * resolves or the insert fails.
	 */
	private long addFavoriteItem(SQLiteDatabase db, ContentValues values,
			TypedArray array, PackageManager pm, Intent itemIntent) {
		boolean found = false;
		long id = -1;
		ComponentName cn = null;
		// whether the component found is written back to the adapt configs
		boolean writeBack = true;
		ActivityInfo activity = null;

		// The code keys the adapt-config lookup and the write-back below and is stored in the row;
		// a missing code becomes "n/a".
		String code = array.getString(11);
		if (code == null) {
			code = "n/a";
		}

		// First source: on API 19 and above the code "mms" maps to a fixed component, used only if
		// that activity is installed.
		if (Build.VERSION.SDK_INT >= 19 && "mms".equalsIgnoreCase(code)) {
			try {
				cn =
						new ComponentName("com.google.android.talk",
								"com.google.android.talk.SigningInActivity");
				activity = pm.getActivityInfo(cn, 0);
				found = true;
				writeBack = false;
			} catch (Exception e) {
				e.printStackTrace();
				found = false;
				cn = null;
			}
		}

		// Second source: "gallery" and "setting" look up a component keyed by device model plus
		// the code; any other code leaves cn null, so this step finds nothing.
		if (!found) {
			try {
				if ("gallery".equalsIgnoreCase(code)) {
					cn = LauncherProvider.modelComponents.get(Build.MODEL + "gallery");
				} else if ("setting".equalsIgnoreCase(code)) {
					cn = LauncherProvider.modelComponents.get(Build.MODEL + "setting");
				}
				activity = pm.getActivityInfo(cn, 0);
			} catch (Exception e) {
				e.printStackTrace();
				cn = null;
			}
			if (cn != null) {
				writeBack = false;
				found = true;
			}
		}

		String packageName;
		String className;
		ResolveInfo info;

		AdaptConfig appinfo =
				AppTitleResolver.INSTANCE.find(code);

		// Third source: a package and class stored for this code in the adapt configs, accepted
		// only if the activity exists.
		if (appinfo != null && !found) {
			try {
				cn =
						new ComponentName(appinfo.packageName, appinfo.className);
				activity = pm.getActivityInfo(cn, 0);
				writeBack = false;
				Log.i("Launcher.LauncherProvider", "Found " + code
						+ " in Adapt configs");
				found = true;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				found = false;
				cn = null;
			}
		}

		// Fourth source: the intent URI attribute resolved by the package manager.
		if (!found) {
			String intentStr = array.getString(10);
			if (!TextUtils.isEmpty(intentStr)) {
				try {
					Intent intent = Intent.parseUri(intentStr, 0);
					// resolveActivity can return null for an intent nothing handles. The
					// NullPointerException on the next line then falls into the catch and leaves
					// found false.
					info = pm.resolveActivity(intent, PackageManager.GET_SIGNATURES);
					// resolved to the framework or the chooser: take the first matching activity
					if (info.activityInfo.packageName.equalsIgnoreCase("android")
							|| info.activityInfo.name.equalsIgnoreCase(ResolverActivity.class.getName())) {
						List<ResolveInfo> results = pm.queryIntentActivities(intent, 0);
						info = null;
						if(results.size() > 0) {
							info = results.get(0);
						}
					}

					if (info != null) {
						// When attribute 12 is true, the resolved package's own launch activity is
						// preferred over the activity the intent resolved to.
						if (array.getBoolean(12, false)) {
							Intent intentln = pm.getLaunchIntentForPackage(info.activityInfo.packageName);
							if(intentln != null){
								cn = intentln.getComponent();
							}
						}
						if(cn == null){
							cn = new ComponentName(
									info.activityInfo.packageName,
									info.activityInfo.name);
						}
						activity = pm.getActivityInfo(cn, 0);
						found = true;

					}
				} catch (Exception e) {
					e.printStackTrace();
					found = false;
				}
			}
		}

		// Fifth source: explicit package and class attributes, tried only when both are non-empty.
		packageName = array.getString(1);
		className = array.getString(0);

		if (!found) {
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
				try {
					cn =
							new ComponentName(packageName, className);
					activity = pm.getActivityInfo(cn, 0);
					found = true;
					Log.i("Launcher.LauncherProvider", "Found " + code
							+ " by package name and class name.");

				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Last source: the launch activity of the adapt-config package, or failing that of the
		// package attribute.
		if (!found) {
			Intent intent = null;
			if (appinfo != null) {
				intent = pm.getLaunchIntentForPackage(appinfo.packageName);
			}
			if (intent == null && packageName != null) {
				intent = pm.getLaunchIntentForPackage(packageName);
			}
			if (intent != null) {
				try {
					cn = intent.getComponent();
					activity = pm.getActivityInfo(cn, 0);
					found = true;
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Only components found through the intent URI, the package and class attributes or a
		// launch intent are written back, because the earlier sources clear writeBack. A missing code
		// ("n/a") is never stored.
		if (writeBack && found && cn != null && !code.equalsIgnoreCase("n/a")) {
			AppTitleResolver.INSTANCE.update(code,
					cn.getPackageName(), cn.getClassName());
			Log.i("Launcher.LauncherProvider", "Found " + code
					+ " and update to Adapt configs");
		}
		// The row id is taken from the counter only after resolution succeeds, so failed entries
		// use no id.
		if (found) {
			id = nextItemId();

			itemIntent.setComponent(cn);
			itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			values.put("intent", itemIntent.toUri(0));

			if (activity != null) {
				values.put("title", activity.loadLabel(pm).toString());
			}

			values.put("itemType", 0);
			values.put("spanX", 1);
			values.put("spanY", 1);

			values.put("_id", id); // item_id
			values.put("code", code);

			if (LauncherProvider.insertItem(db, "favorites", values) < 0) {
				id = -1;
			}

		}

		return id;
	}

	/**
	 * Adds a launcher widget whose class is named in attribute 0, returning the insert result or
	 * -1; the class must be a LauncherItemInfo with a no-argument constructor.
	 */
	private long addWidgetItem(SQLiteDatabase db, ContentValues values,
			TypedArray array, boolean isSearchWidgetEnable) {
		long id = -1;
		String className = array.getString(0);
		// The search widget class is skipped entirely when the search widget is disabled.
		if (!isSearchWidgetEnable &&
				GoogleSearchWidgetInfo.class.getName().equals(className)) {
			return -1L;
		}

		// A span attribute of 0 or less falls back to the widget's own default span: for example
		// spanX 0 with an item reporting 2 stores 2.
		int spanX = array.getInt(6, 0);
		int spanY = array.getInt(7, 0);

		try {
			// Instantiated only to read its default spans; any failure here, including an unknown
			// class name, is logged and yields -1.
			LauncherItemInfo item =
			(LauncherItemInfo) Class.forName(className)
					.getDeclaredConstructor().newInstance();
			id = nextItemId();
			values.put("itemType", 5);
			values.put("spanX", spanX > 0 ? spanX : item.getSpanX());
			values.put("spanY", spanY > 0 ? spanY : item.getSpanY());
			values.put("_id", id);
			// Widget rows keep the class name in the intent column, which is what
			// deleteFavoriteByIntent and the wheel widget swap match against.
			values.put("intent", className);

			id = LauncherProvider.insertItem(db, "favorites", values);
			if (id < 0) {
				id = -1;
			}
		} catch (Exception e) {
			Log.w("Launcher.LauncherProvider",
					"Unable to add com.zenlanor.cma.clauncher: "
							+ className, e);
		}

		return id;
	}

	/**
	 * Moves one favorites row to a new screen and cell without changing its container or spans.
	 */
	private static void updateItemPosition(SQLiteDatabase db, long id, int screen,
			int cellX, int cellY) {
		ContentValues values = new ContentValues();
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		final String selectWhere = " _id=" + id;
		db.update("favorites", values, selectWhere, null);

	}

	/**
	 * Rebuilds exactly the intent URI that activity rows are stored with (MAIN action, launcher
	 * category, component, same two flags), because rows are matched by string equality on that
	 * URI.
	 */
	private static void deleteFavoriteByComponent(SQLiteDatabase db, ComponentName cn) {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		try {
			db.delete("favorites", "intent=?",
					new String[] { intent.toUri(0) });
		} catch (Exception ex) {
			// ignore exception
		}

	}

	/**
	 * Deletes rows whose intent column equals the given string, such as launcher widgets stored by
	 * class name; failures are ignored.
	 */
	private static void deleteFavoriteByIntent(SQLiteDatabase db, String intent) {
		try {
			db.delete("favorites", "intent=?",
					new String[] { intent });
		} catch (Exception ex) {
			// ignore exception
		}

	}

	/**
	 * Pulls favorites from the legacy settings provider into the new table and returns whether
	 * anything was copied; a failing query counts as no data.
	 */
	private boolean importOldFavorites(SQLiteDatabase db) {
		boolean hasData = false;

		final Uri CONTENT_URI = Uri.parse("content://settings/old_favorites?notify=true");
		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query( CONTENT_URI, null, null, null, null);
		} catch (Exception ex) {
			// Ignore
		}

		// We already have a favorites database in the old provider
		if (c != null && c.getCount() > 0) {
			try {
				if (copyOldFavorites(db, c) > 0) {
					hasData = true;
				}
			} finally {
				c.close();
			}

			// The legacy rows are deleted only after a successful copy, so a failed copy leaves
			// the source intact.
			if (hasData) {
				resolver.delete(CONTENT_URI, null, null);
			}
		} else if (c != null) {
			c.close();
		}

		// Copied rows of the old clock, search and camera types still lack widget ids, so they are
		// converted and bound here.
		if (hasData) {
			rebindWidgets(db);
		}

		return hasData;
	}

	/**
	 * Allocates a widget id, writes an itemType 4 row with the given spans, then binds the id to
	 * the provider; returns true once the row is written, even if binding then throws.
	 */
	private boolean addAppWidget(SQLiteDatabase db, ContentValues values,
			ComponentName cn, int spanX, int spanY) {
		AppWidgetManager widgetManager =
				AppWidgetManager.getInstance(this.context);
		final int appWidgetId;

		boolean allocatedAppWidgets = false;

		try {
			appWidgetId = this.appWidgetHost.allocateAppWidgetId();

			values.put("itemType", 4);
			values.put("spanX", spanX);
			values.put("spanY", spanY);
			values.put("appWidgetId", appWidgetId);
			values.put("_id", nextItemId());

			LauncherProvider.insertItem(db, "favorites", values);

			allocatedAppWidgets = true;

			widgetManager.bindAppWidgetId(appWidgetId, cn);
		} catch (RuntimeException ex) {
			Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
		}

		return allocatedAppWidgets;
	}

	/**
	 * Adds an app widget named by package and class attributes, first checking the receiver exists
	 * and retrying with the canonical package name; nothing is added if either name is missing.
	 */
	private boolean addReceiverWidget(SQLiteDatabase db, ContentValues values,
			TypedArray array, PackageManager pm) {

		boolean addedItem = false;
		String packageName = array.getString(1);
		String className = array.getString(0);

		boolean found = false;
		ComponentName cn = null;
		if (packageName != null && className != null) {
			cn =
					new ComponentName(packageName, className);
			try {
				pm.getReceiverInfo(cn, 0);
				found = true;
			} catch (Exception e) {
				// Try to use current canonical package name
				String[] canonicalNames = pm.currentToCanonicalPackageNames(new String[] { packageName });
				cn =
						new ComponentName(canonicalNames[0], className);
				try {
					pm.getReceiverInfo(cn, 0);
					found = true;
				} catch (Exception ne) {
					// Do nothing here
				}
			}

			// Spans come from attributes 6 and 7 and default to 0 when absent.
			if (found) {
				addedItem =
						addAppWidget(db, values, cn, array.getInt(6, 0), array.getInt(7, 0));
			}
		}

		return addedItem;
	}

	/**
	 * Reads the largest _id of a table; an empty table yields 0, since MAX returns NULL and
	 * getLong reads it as 0. The name is concatenated into SQL, and callers pass fixed table
	 * names.
	 */
	private static long queryMaxId(final SQLiteDatabase db, String tableName) {
		long id = -1;

		Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + tableName, null);
		if (c != null && c.moveToNext()) {
			id = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}

		// Reached only if the query returned no row at all, since MAX always yields one.
		if (id == -1) {
			throw new RuntimeException("Error: could not query max id");
		}

		return id;
	}

	/**
	 * Builds both tables from scratch and fills the workspace; also used by onUpgrade as the
	 * fallback rebuild, which is why each table is dropped first.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Version 0 means a brand-new database file; a rebuild triggered from onUpgrade sees the
		// old version and keeps the previous data stores.
		if (db.getVersion() == 0) {
			LauncherProvider.clearPreviousData();

			ShortcutManager.getInstance().clearHistory();
		}

		// Seeds the counter so the inserts below get ids starting at 2; the constructor later
		// replaces it with the real MAX(_id).
		maxId = 1;
		db.execSQL("DROP TABLE IF EXISTS favorites");
		db.execSQL("CREATE TABLE favorites ("
			+ "_id INTEGER PRIMARY KEY,"
			+ "title TEXT," + "intent TEXT," + "container INTEGER,"
			+ "screen INTEGER," + "cellX INTEGER," + "cellY INTEGER,"
			+ "spanX INTEGER," + "spanY INTEGER," + "itemType INTEGER,"
			+ "appWidgetId INTEGER NOT NULL DEFAULT -1,"
			+ "isShortcut INTEGER," + "iconType INTEGER,"
			+ "iconPackage TEXT," + "iconResource TEXT," + "icon BLOB,"
			+ "uri TEXT," + "displayMode INTEGER," + "goal TEXT,"
			+ "nativeTitle TEXT," + "app_index INTEGER," + "code TEXT" + ");");

		// all_app gets its final column set directly, including is_classify_folder and
		// is_new_install, which upgrades add in separate steps.
		db.execSQL("DROP TABLE IF EXISTS all_app");
		db.execSQL("CREATE TABLE all_app("
		+			"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+			"package_name TEXT," + "class_name TEXT,"
		+			"title TEXT," + "app_index INTEGER,"
		+			"item_type INTEGER,"
		+			"hide INTEGER,"
			+ "container INTEGER, is_classify_folder INTEGER NOT NULL DEFAULT 0,"
			+ "is_new_install INTEGER NOT NULL DEFAULT 0);");

		AppUtils.setAllAppFlag(context);

		// Database was just created, so wipe any previous widgets
		if (appWidgetHost != null) {
			// Releases every widget id held by this host so no stale bindings survive the new,
			// empty table.
			appWidgetHost.deleteHost();

			context.getContentResolver().notifyChange(LauncherProvider.FAVORITE_CONTENT_URI,
					null);
		}

		// The default workspace and social shortcuts are added only when nothing was imported from
		// the legacy provider.
		if (!importOldFavorites(db)) {
			loadFavorites(db, R.xml.default_workspace);
			addSocialShortcuts(db);
		}
	}

	/**
	 * Applies each migration in ascending order; every step tests the running oldVersion and
	 * advances it, so a database at version 16 runs only the steps from 17 upward.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Seeds the id counter before any migration step inserts rows through nextItemId.
		if (maxId == -1) {
			maxId = queryMaxId(db, "favorites");
		}

		// If the ALTER fails, oldVersion stays below 3 and rebinding is skipped; later steps still
		// run.
		if (oldVersion < 3) {
			// add column appWidgetId
			boolean success = false;
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE favorites"
						+ " ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
				db.setTransactionSuccessful();
				oldVersion = 3;
				success = true;
			} catch (SQLException ex) {
				Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
			} finally {
				db.endTransaction();
			}
			if (success) {
				rebindWidgets(db);
			}
		}

		if (oldVersion < 4) {
			oldVersion = 4;
		}

		// Shifts every item one screen to the right; the version only advances if the contact
		// shortcut rewrite also succeeds.
		if (oldVersion < 6) {
			db.beginTransaction();
			try {
				db.execSQL("UPDATE favorites"
						+ " SET screen=(screen + 1);");
				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
			} finally {
				db.endTransaction();
			}
			// Update contact shortcut
			if (upgradeContacts(db)) {
				oldVersion = 6;
			}
		}

		if (oldVersion < 7) {
			rebindWidgets(db);
			oldVersion = 7;
		}

		// Rewrites every bitmap icon through the shared icon normalizer; a row whose blob cannot
		// be decoded is logged and skipped without stopping the others.
		if (oldVersion < 8) {
			// normalize icons of bitmap items
			Log.d("Launcher.LauncherProvider", "normalizing icons");

			db.beginTransaction();
			SQLiteStatement updateStmt = null;
			Cursor c = null;
			boolean logged = false;
			try {
				updateStmt =
						db.compileStatement(
								"UPDATE favorites" +
								" SET icon=? WHERE _id=?");
				c =
						db.rawQuery("SELECT _id, icon FROM favorites" +
								" WHERE iconType=1", null);

				final int idIndex = c.getColumnIndexOrThrow("_id");
				final int iconIndex = c.getColumnIndexOrThrow("icon");

				while (c.moveToNext()) {
					long id = c.getLong(idIndex);
					byte[] data = c.getBlob(iconIndex);
					try {
						Bitmap icon = BitmapPool.createIconBitmap(
								BitmapFactory.decodeByteArray(data, 0,
										data.length), this.context);
						if (icon != null) {
							updateStmt.bindLong(2, id);

							data = BaseItemInfo.flattenBitmap(icon);
							if (data != null) {
								updateStmt.bindBlob(1, data);
								updateStmt.execute();
							}
							icon.recycle();
						}
					} catch (Exception e) {
						if (!logged) {
							Log.e("Launcher.LauncherProvider", "Failed normalizing icon "
											+ id, e);
						} else {
							Log.e("Launcher.LauncherProvider", "Also failed normalizing icon "
											+ id);
						}
						logged = true;
					}
				}
				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				Log.w("Launcher.LauncherProvider",
								"Problem while allocating appWidgetIds for existing widgets",
								ex);
			} finally {
				db.endTransaction();
				if (updateStmt != null) {
					updateStmt.close();
				}
				if (c != null) {
					c.close();
				}
			}

			oldVersion = 8;
		}

		// Merges the update workspace XML into the existing rows.
		if (oldVersion < 9) {
			loadFavorites(db, R.xml.update_workspace);
			oldVersion = 9;
		}

		// versions before 11 skip the remaining steps and end up rebuilt below
		if (oldVersion < 11) {
			oldVersion = 22;
		}

		// Creates all_app without the columns that steps 13 and 15 add afterwards.
		if (oldVersion < 12) {
			db.execSQL("CREATE TABLE all_app(_id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,class_name TEXT,title TEXT,app_index INTEGER,"
				+ "item_type INTEGER," + "hide INTEGER, " + "container INTEGER );");
			oldVersion = 12;
		}

		// Runs the separate data upgrader first, then marks existing all_app rows of item_type 1
		// as classify folders.
		if (oldVersion < 13) {
			DataUpgrader.getInstance(context).upgrade();
			boolean success = false;
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE favorites"
						+ " ADD COLUMN code TEXT;");
				db.execSQL("ALTER TABLE all_app"
						+ " ADD COLUMN is_classify_folder INTEGER NOT NULL DEFAULT 0;");
				db.execSQL("UPDATE all_app"
						+ "  SET is_classify_folder=1 where item_type=1");
				db.setTransactionSuccessful();

				oldVersion = 13;
				success = true;
			} catch (SQLException ex) {
				Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
			} finally {
				db.endTransaction();
			}
		}

		// Storing the version first lets loadFavorites add only XML entries newer than this
		// database.
		if (oldVersion < 14) {
			this.oldVersion = oldVersion;
			loadFavorites(db, R.xml.upgrade_workspace);

			ShortcutManager.getInstance().clearHomeData();

			oldVersion = 14;
		}

		// Adds the last two columns, then writes screen defaults of 5 screens with screen 2 as
		// default, each only when no value is stored yet.
		if (oldVersion < 15) {
			db.execSQL("ALTER TABLE all_app"
			+ " ADD COLUMN is_new_install INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE favorites"
			+ " ADD COLUMN app_index INTEGER;");
			// init screen setting
			SharedPreferences settings =
					context.getSharedPreferences(
							"screen_setting",
							Context.MODE_PRIVATE);

			int screenCount = settings.getInt("screen_count", -1);
			if (screenCount < 0) {
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("screen_count", 5);
				edit.commit();
			}

			int cur = settings.getInt("default_screen", -1);
			if (cur < 0) {
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("default_screen", 2);
				edit.commit();
			}

			// The cast requires the context to be the launcher application instance.
			ThemeManager manager = ThemeManager.getInstance();
			LauncherApplication app = (LauncherApplication) context;
			if ((manager.getThemeState(app) instanceof BuiltInTheme))
			{
				if (!TextUtils.isEmpty("theme_default")) {
					ThemePreferences.setCurrentTheme(app, "theme_default");
				}
			}
			oldVersion = 15;
		}

		// Steps 16 and 17 remove rows launching specific activities of this app, matched by their
		// stored intent URI.
		if (oldVersion < 16) {
			ComponentName cn =
					new ComponentName("com.tuyi.tubur", "com.zenlanor.cma.boutique.CenterEntrance");
			deleteFavoriteByComponent(db, cn);
			oldVersion = 16;
		}

		if (oldVersion < 17) {
			ComponentName cn =
					new ComponentName("com.tuyi.tubur", "com.zenlanor.cma.clauncher.UserFeedBack");
			deleteFavoriteByComponent(db, cn);
			oldVersion = 17;
		}

		// Unhides every app in the list.
		if (oldVersion < 18) {
			final String HIDE_COLUMN = "hide";
			db.execSQL("UPDATE all_app SET " +
					HIDE_COLUMN + "=0" + ";");
			oldVersion = 18;
		}

		// Drops a leftover table, removes one activity row and two widget rows, and renames
		// classify folders to their current titles.
		if (oldVersion < 19) {
			db.execSQL("DROP TABLE IF EXISTS livewallpaper_new ");

			ComponentName cn =
					new ComponentName("com.tuyi.tubur",
							"com.zenlanor.cma.opti.center.OptiCenterActivity");
			deleteFavoriteByComponent(db, cn);
			renameFolders(db);
			deleteFavoriteByIntent(db,
					"com.zenlanor.cma.battery.BatteryWidgetInfo");
			deleteFavoriteByIntent(
					db,
					"com.zenlanor.cma.onekeyclean.OneKeyClearWidgetInfo");
			oldVersion = 19;
		}

		if (oldVersion < 20) {
			deleteFavoriteByIntent(db,
					"com.zenlanor.cma.survey.SurveyInfo");
			oldVersion = 20;
		}

		// Adds entries from the extra all-app XML, with this.oldVersion as last set.
		if (oldVersion < 21) {
			loadFavorites(db, R.xml.extra_allapp);
			oldVersion = 21;
		}

		// Any version other than 21 here, for example 22 from the early jump above, leads to a
		// full rebuild.
		if (oldVersion != 21) {
			Log.w("Launcher.LauncherProvider", "Destroying all old data.");
			onCreate(db);
		}
	}

	/**
	 * Renames all_app folder rows (item_type 1) from each old title string to the matching new
	 * title string.
	 */
	private void renameFolders(SQLiteDatabase db) {
		Resources res = context.getResources();
		String[][] folders = new String[9][2];
		folders[0][0] =
				res.getString(R.string.folder_name_game);
		folders[0][1] =
				res.getString(R.string.old_folder_name_game);
		folders[1][0] =
				res.getString(R.string.folder_name_social);
		folders[1][1] =
				res.getString(R.string.old_folder_name_social);
		folders[2][0] =
				res.getString(R.string.folder_name_tools);
		folders[2][1] =
				res.getString(R.string.old_folder_name_effic);
		folders[3][0] =
				res.getString(R.string.folder_name_education);
		folders[3][1] =
				res.getString(R.string.old_folder_name_education);
		folders[4][0] =
				res.getString(R.string.folder_name_personalization);
		folders[4][1] =
				res.getString(R.string.old_folder_name_beautify);
		folders[5][0] =
				res.getString(R.string.folder_name_trip);
		folders[5][1] =
				res.getString(R.string.old_folder_name_travel);
		folders[6][0] =
				res.getString(R.string.folder_name_life);
		folders[6][1] =
				res.getString(R.string.old_folder_name_life);
		folders[7][0] =
				res.getString(R.string.folder_name_business);
		folders[7][1] =
				res.getString(R.string.old_folder_name_business);
		folders[8][0] =
				res.getString(R.string.folder_name_news);
		folders[8][1] =
				res.getString(R.string.old_folder_name_news);

		// Pairs whose old and new titles are equal ignoring case are skipped, since the update
		// would change nothing.
		for (String[] folder : folders) {
			if (folder[0] != null &&
				!folder[0].equalsIgnoreCase(folder[1])) {
				String update = "UPDATE all_app"
				+ " SET title=?"
					+ "  where item_type = 1"
				+ " AND title=? ;";
				db.execSQL(update, new Object[] { folder[0], folder[1] });
			}
		}
	}

	/**
	 * Frees the given cell for an incoming item: an item already there is moved to the first free
	 * cell on this or a later screen, and the screen count is raised when the target screen or the
	 * move needs more screens.
	 */
	private void placeAtFreeCell(SQLiteDatabase db, int screen, int cellX, int cellY) {
		long findId = findItemAt(db, screen, cellX, cellY);
		int maxScreenCount =
				ScreenSettings.getScreenCount(this.context);
		// The cell is taken: move the item found there to the first free cell
		if (findId > 0) {
			// Defaults are overwritten once a free cell is found; otherwise the block below picks
			// a new screen.
			int nextScreen = screen;
			int nextX = 0;
			int nextY = 0;
			boolean gotFreeCell = false;
			for (int i = screen; i < maxScreenCount; i++) {
				List<Integer> rowsUsedList = new ArrayList<Integer>();
				Cursor c =
						db.query(
								"favorites",
								new String[] {
										"cellY",
										"spanX", "spanY"
								},

								"screen= ? and (itemType=? or itemType= ? )"
								,
								new String[] {
										String.valueOf(i),
										"5",
										"4"
								},
								null, null, null
						);
				// Rows covered by widgets larger than 1 by 1 are excluded whole; for example a
				// widget at cellY 1 with spanY 2 blocks rows 1 and 2.
				while (c.moveToNext()) {
					int startY = c.getInt(0);
					int spanX = c.getInt(1);
					int spanY = c.getInt(2);
					if (spanX == 1 && spanY == 1)
						continue;
					for (int j = startY; j <spanY + startY; j++)
						rowsUsedList.add(j);
				}
				c.close();
				final int cellCountX = 4;
				final int cellCountY = 4;
				// Scans a 4 by 4 grid row by row, left to right; other cells count as taken only
				// when some row's stored top-left cell is there.
				for (int y = 0; y < cellCountY; y++) {
					if (!rowsUsedList.contains(y))
					{
						for (int x = 0; x < cellCountX; x++) {
							if (findItemAt(db, i, x, y) < 0) {
								gotFreeCell = true;
								nextX = x;
								nextY = y;
								nextScreen = i;
								break;
							}
						}
						if(gotFreeCell) break;
					}
				}
				if (gotFreeCell)
					break;
			}

			// Couldn't find a free cell, let's add a new screen for the item
			if (gotFreeCell == false) {
				// Appends one screen and moves the item to its first cell: with 5 screens it goes
				// to screen 5, cell (0, 0).
				ScreenSettings
						.setScreenCount(this.context, maxScreenCount + 1);
				nextScreen = maxScreenCount;
				nextX = 0;
				nextY = 0;
			}

			// update the item
			updateItemPosition(db, findId, nextScreen, nextX, nextY);
		} else if (screen + 1 > maxScreenCount) {
			ScreenSettings.setScreenCount(this.context, screen + 1);
		}
	}

	/**
	 * Rewrites stored contact-view shortcuts (itemType 1) into quick-contact intents on the same
	 * data URI; returns false only when an SQL error aborts the transaction.
	 */
	private static boolean upgradeContacts(SQLiteDatabase db) {
		String selectWhere = 
				LauncherProvider.buildWhereClause("itemType",
						new int[] { 1 });

		db.beginTransaction();
		Cursor c = null;
		try {
			c =
					db.query("favorites", new String[] {
									"_id", "intent"
							},
							// Only consider intent shortcuts for upgrade
							selectWhere, null, null, null, null);
			final ContentValues values = new ContentValues();
			final int idIndex = c.getColumnIndex("_id");
			final int intentIndex = c.getColumnIndex("intent");

			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(idIndex);
				String intentUri = c.getString(intentIndex);
				if (intentUri != null) {
					try {
						Intent intent = Intent.parseUri(intentUri, 0);
						Log.d("Home", intent.toString());
						Uri uri = intent.getData();
						// An intent without data makes this throw a NullPointerException, which
						// the RuntimeException catch logs before moving to the next row.
						String data = uri.toString();
						if ((Intent.ACTION_VIEW.equals(intent
								.getAction()) &&
								(data.startsWith("content://contacts/people/") || data
										.startsWith("content://com.android.contacts/"
												+ "contacts/lookup/"))))
						{

							// The new intent keeps the contact URI and adds mode 3 and a null
							// exclude list as extras.
							final Intent newIntent =
									new Intent(
											"com.android.contacts.action.QUICK_CONTACT");
							newIntent.setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK
											|
											Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
											|
											Intent.FLAG_ACTIVITY_CLEAR_TOP
							);
							newIntent.setData(uri);

							newIntent.putExtra("mode", 3);
							newIntent.putExtra("exclude_mimes", (String[]) null);

							// Update values with the new intent
							values.clear();
							values.put("intent", newIntent.toUri(0));

							db.update(
									"favorites", values,
									"_id=" + favoriteId, null);
						}
					} catch (RuntimeException ex) {
						Log.e("Launcher.LauncherProvider",
								"Problem upgrading shortcut", ex);
					} catch (URISyntaxException e) {
						Log.e("Launcher.LauncherProvider",
								"Problem upgrading shortcut", e);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w("Launcher.LauncherProvider", "Problem while upgrading contacts", ex);
			return false;
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}

		return true;
	}

	/**
	 * Converts rows of the legacy clock, search and camera types (1000, 1001, 1002) into bound app
	 * widget rows with newly allocated ids.
	 */
	private void rebindWidgets(SQLiteDatabase db) {
		AppWidgetManager widgetManager =
		AppWidgetManager.getInstance(this.context);

		String selectWhere =
				LauncherProvider.buildWhereClause("itemType",
						new int[] { 1000, 1002, 1001 });

		db.beginTransaction();
		Cursor c = null;
		try {
			c =
					db.query("favorites", new String[] {
									"_id",
									"itemType"
							},
							// Only consider the old clock, camera and search widgets
							selectWhere, null, null, null, null);

			final ContentValues values = new ContentValues();
			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(0);
				int favoriteType = c.getInt(1);

				// Allocate and update database with new appWidgetId
				try {
					// Each row gets a fresh id from this helper's host; a failure for one row is
					// logged and the loop continues.
					int appWidgetId = appWidgetHost.allocateAppWidgetId();

					values.clear();
					values.put("itemType", 4);
					values.put("appWidgetId", appWidgetId);

					// Search rows take a 4 by 1 area and clock and camera rows 2 by 2, matching
					// the spans used when adding these widgets from XML.
					if (favoriteType == 1001) {
						values.put("spanX", 4);
						values.put("spanY", 1);

					} else {
						values.put("spanX", 2);
						values.put("spanY", 2);
					}

					db.update(
							"favorites", values,
							"_id=" + favoriteId, null);

					// Bind the appWidgetId to the matching provider
					if (favoriteType == 1000) {
						widgetManager.bindAppWidgetId(
								appWidgetId,
								new ComponentName(
										"com.android.alarmclock",
										"com.android.alarmclock.AnalogAppWidgetProvider"));
					} else if (favoriteType == 1002) {
						widgetManager.bindAppWidgetId(
								appWidgetId,
								new ComponentName(
										"com.android.camera",
										"com.android.camera.PhotoAppWidgetProvider"));
					} else if (favoriteType == 1001) {
						widgetManager.bindAppWidgetId(appWidgetId,
								findSearchWidgetProvider());
					}
				} catch (RuntimeException ex) {
					Log.e("Launcher.LauncherProvider",
							"Problem allocating appWidgetId",
							ex);
				}
			}

			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w("Launcher.LauncherProvider",
									"Problem while "
											+ "allocating appWidgetIds for "
											+ "existing widgets",
									ex);
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Finds the package of the global search activity and returns the first installed widget
	 * provider from that package, or null when either is not found.
	 */
	@SuppressLint("NewApi")
	private ComponentName findSearchWidgetProvider() {
		SearchManager search =
		(SearchManager) this.context.getSystemService(Context.SEARCH_SERVICE);

		String searchPkg = null;
		// Above API 15 the framework call is used directly; older releases go through a helper
		// taking the SearchManager class.
		if (Build.VERSION.SDK_INT > 15) {
			ComponentName gsa = search.getGlobalSearchActivity();
			searchPkg = (gsa != null) ? gsa.getPackageName() : null;
		} else {
			ComponentName global = BitmapPool.findGlobalSearchActivity(search, SearchManager.class);
			searchPkg = (global != null) ? global.getPackageName() : null;
		}
		if (searchPkg == null)
			return null;

		AppWidgetProviderInfo pInfo;
		List<AppWidgetProviderInfo> providers =
				AppWidgetManager.getInstance(this.context).getInstalledProviders();
		if (providers == null) {
			return null;
		}

		final int providerCount = providers.size();
		for (int i = 0; i < providerCount; i++) {
			pInfo = providers.get(i);
			if (pInfo.provider != null &&
					pInfo.provider.getPackageName().equals(searchPkg)) {
				return pInfo.provider;
			}
		}
		return null;
	}

	/**
	 * Element names loadFavorites recognizes; any other element is read for attributes but adds no
	 * row.
	 */
	private static final String TAG_FAVORITE = "favorite";

	private static final String TAG_APPWIDGET = "appwidget";

	private static final String TAG_SHORTCUT = "shortcut";

	private static final String TAG_SEARCH = "search";

	private static final String TAG_CLOCK = "clock";

	private static final String TAG_FOLDER = "folder";

	private static final String TAG_CMAWIDGET = "cmawidget";

	/**
	 * Matches rows by stored top-left cell only, in any container.
	 */
	private static final String FAVORITE_FIND_BY_COORDINATE =
			"screen= ? and cellX=? and cellY=?";

	/**
	 * Increments then returns the counter, so with maxId 7 the next id is 8; throws if the counter
	 * was never seeded.
	 */
	public final long nextItemId() {
		if (maxId >= 0) {
			maxId += 1;
		} else {
			throw new RuntimeException("Error: max id was not initialized");
		}
		return maxId;
	}

	/**
	 * Same scheme as nextItemId for all_app; throws when the counter is still -1.
	 */
	public final long nextAllAppId() {
		if (maxAllAppId >= 0) {
			maxAllAppId += 1;
		} else {
			throw new RuntimeException(
					"Error: mMaxAllappId id was not initialized");
		}
		return maxAllAppId;
	}

	/**
	 * Queries only when the counter is 0 or less, so an already seeded counter is kept.
	 */
	public final void initMaxAllAppId() {
		if (maxAllAppId <= 0) {
			maxAllAppId = queryMaxId(getWritableDatabase(), "all_app");
			Log.i("app", "mMaxAllappId=" + maxAllAppId);
		}
	}

	/**
	 * Forces a fresh MAX(_id) read of all_app, for use after its rows change outside this counter.
	 */
	public final void resetMaxAllAppId() {
		maxAllAppId = -1;
		initMaxAllAppId();
	}

	/**
	 * Places the launch activity of one fixed package at screen 2, cell (1, 3); returns true
	 * whenever the package has a launch activity, even if the insert fails.
	 */
	private boolean addMarketShortcut(final SQLiteDatabase db){
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		String[] packages = new String[]{
				"com.android.vending"
		};
		List<ComponentName> ins = new ArrayList<ComponentName>(1);
		for(int i = 0, size = packages.length; i < size; i++){
			if(ins.size() > 0){
				break;
			}
			try{
				Intent in = pm.getLaunchIntentForPackage(packages[i]);
				if(in != null && in.getComponent() != null){
					ins.add(in.getComponent());
				}
			}catch(Exception e){
			}
		}
		if(!ins.isEmpty()){
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ContentValues values = new ContentValues();
			values.put(
					"container",
					-100);
			values.put(
					"screen",
					2);
			values.put("cellY", 3);
			values.put("cellX", 1);
			// Runs outside any transaction opened here.
			addActivityItem(db, values, ins.get(0), pm, intent);
			result =  true;
		}
		return result;
	}
	
	/**
	 * Picks up to four installed apps from a fixed list of eleven packages, in list order, and
	 * places them in row 2 of screen 1, then loads one of two follow-up workspaces.
	 */
	final void addSocialShortcuts(final SQLiteDatabase db){
		PackageManager pm = context.getPackageManager();
		String[] packages = new String[]{
			"com.facebook.katana", "com.whatsapp", "com.facebook.orca", 
			"com.twitter.android", "com.viber.voip", "com.tencent.mm", "com.bsb.hike", 
			"jp.naver.line.android", "com.instagram.android", "com.skype.raider",
			"com.google.android.apps.plus"
		};
		// Packages without a launch activity are skipped; the search stops as soon as four
		// components are collected.
		List<ComponentName> ins = new ArrayList<ComponentName>(4);
		for(int i = 0, size = packages.length; i < size; i++){
			if(ins.size() >= 4){
				break;
			}
			try{
				Intent in = pm.getLaunchIntentForPackage(packages[i]);
				if(in != null && in.getComponent() != null){
					ins.add(in.getComponent());
				}
			}catch(Exception e){
			}
		}
		// Only an even count is laid out: one app places nothing, and three are trimmed to two by
		// dropping the last found.
		if(ins.size() > 1){
			if(ins.size() == 3){
				ins.remove(ins.size() - 1);
			}
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			db.beginTransaction();

			if(ins.size() == 2){
				// the last app goes to column 3, the first one to column 0
				for(int i = ins.size() - 1, j = 3; i >= 0; i--, j = 0){
					ContentValues values = new ContentValues();
					values.put(
							"container",
							-100);
					values.put(
							"screen",
							1);
					values.put("cellY", 2);
					values.put("cellX", j);
					addActivityItem(db, values, ins.get(i), pm, intent);
				}
			}else if(ins.size() == 4){
				// Four apps fill columns 3 down to 0 in reverse order, so the first found sits in
				// column 0.
				for(int i = ins.size() - 1, j = 3; i >= 0; i--, j--){
					ContentValues values = new ContentValues();
					values.put(
							"container",
							-100);
					values.put(
							"screen",
							1);
					values.put("cellY", 2);
					values.put("cellX", j);
					addActivityItem(db, values, ins.get(i), pm, intent);
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		// The market shortcut's presence selects which sub-workspace XML is loaded, since the two
		// layouts fill the workspace differently.
		boolean result = addMarketShortcut(db);
		loadFavorites(db, result ? R.xml.workspace_sub_1 : R.xml.workspace_sub_0);
		
		// With animations enabled, every widget row stored with the theme widget class name is
		// switched to the wheel widget class.
		if(AnimationSettings.isEnabled()){
			ContentValues values = new ContentValues(1);
			values.put("intent", wheelWidgetInfo.class.getName());
			db.update("favorites", values, "intent=?", new String[]{DiyThemeInfo.class.getName()});
		}
	}
}

/*
 * Reads and writes typed values in named preference files through static methods. Each method
 * opens the file itself from the given Context and prefsName, and no handle is cached. KEY pairs a
 * key name with its default, and SettingsXml groups the keys of one file. From API 11 string sets
 * use the native set calls; below that a set is stored as one string joined with STRING_SPLITER
 * and split back apart on read. Only getBoolean, setBoolean and putAll check for a null context.
 */
package com.welrimex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static wrappers over SharedPreferences. From API 11 every file is opened with MODE_MULTI_PROCESS
 * | MODE_PRIVATE; below that, with MODE_PRIVATE.
 * Writes use commit(), which is synchronous, and its result is ignored.
 */
public class SharePreferenceDataManager {
	/**
	 * This is the separator for the pre-API-11 string-set form, so an element that contains it
	 * comes back split into pieces on read.
	 */
	public static final String STRING_SPLITER = ";;";

	/**
	 * Pairs a key name with its default value; both fields are final.
	 */
	public static class KEY<T> {
		public final String key;
		public final T defaultValue;

		public KEY(String key, T defaultValue) {
			super();
			this.key = key;
			this.defaultValue = defaultValue;
		}
	}

	public static class SettingsXml {
		public static final String XML_NAME = "SETTING_PRE";
		/**
		 * Reads as true when the key has never been written.
		 */
		public static final KEY<Boolean> KEY_IS_FIRST_DOWNLOAD = new KEY<Boolean>("is_first_download", true);
	}

	@SuppressLint("InlinedApi")
	public static void deleteXML(Context context, String prefsName) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// Removes every entry of the named file.
		shre.edit().clear().commit();
	}

	@SuppressLint("InlinedApi")
	public static Map<String, ?> getAll(Context context, String prefsName) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// Callers must not modify the returned map, per the SharedPreferences.getAll contract.
		return shre.getAll();
	}

	@SuppressLint("InlinedApi")
	public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
		SharedPreferences shre = null;
		if (context != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			} else {
				shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			}
		}
		// A null context yields the default instead of throwing.
		return shre != null ? shre.getBoolean(key, defaultValue) : defaultValue;
	}

	@SuppressLint("InlinedApi")
	public static Float getFloat(Context context, String prefsName, String key, Float defaultValue) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// defaultValue is auto-unboxed, so a null default throws NullPointerException; the result
		// is boxed back.
		return shre.getFloat(key, defaultValue);
	}

	@SuppressLint("InlinedApi")
	public static int getInt(Context context, String prefsName, String key, int defaultvalue) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// As with the other getters, a value stored under the key with a different type makes this
		// throw ClassCastException.
		return shre.getInt(key, defaultvalue);
	}

	@SuppressLint("InlinedApi")
	public static long getLong(Context context, String prefsName, String key, long defaultvalue) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return shre.getLong(key, defaultvalue);
	}

	@SuppressLint("InlinedApi")
	public static String getString(Context context, String prefsName, String key, String defaultvalue) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return shre.getString(key, defaultvalue);
	}

	@SuppressLint({"NewApi", "InlinedApi"})
	public static Set<String> getStringSet(Context context, String prefsName, String key, Set<String> defaultvalue) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			defaultvalue = shre.getStringSet(key, defaultvalue);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Below API 11 the set is rebuilt from the joined string, and "a;;b;;" splits into a
			// and b because split drops trailing empty strings. A missing or empty string returns
			// defaultvalue untouched.
			String origin = shre.getString(key, null);
			if (!TextUtils.isEmpty(origin)) {
				if (defaultvalue == null) {
					defaultvalue = new HashSet<String>();
				}
				// The caller's defaultvalue set is cleared and refilled, so a passed-in set is
				// changed in place and becomes the result.
				defaultvalue.clear();
				String[] datas = origin.split(SharePreferenceDataManager.STRING_SPLITER);
				if (datas != null) {
					for (int i = 0; i < datas.length; i++) {
						defaultvalue.add(datas[i]);
					}
				}

			}

		}
		return defaultvalue;
	}

	@SuppressLint("InlinedApi")
	public static void putAll(Context context, String prefsName, Map<String, String> value) {
		if (context == null || value == null) {
			return;
		}
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = shre.edit();
		for (Map.Entry<String, String> entry : value.entrySet()) {
			if (entry != null) {
				// Entries with a null or empty key or value are skipped, so putAll cannot store an
				// empty string or remove a key.
				if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
					editor.putString(entry.getKey(), entry.getValue());
				}
			}
		}
		// All accepted entries are written in a single commit.
		editor.commit();
	}

	@SuppressLint("InlinedApi")
	public static void remove(Context context, String prefsName, String key) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// Removing a key that is not present still commits, and nothing changes.
		shre.edit().remove(key).commit();
	}

	@SuppressLint("InlinedApi")
	public static void setBoolean(Context context, String prefsName, String key, boolean value) {
		SharedPreferences shre = null;
		if (context != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			} else {
				shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			}
		}
		if (shre != null) {
			// With a null context nothing is written.
			shre.edit().putBoolean(key, value).commit();
		}
	}

	@SuppressLint("InlinedApi")
	public static void setFloat(Context context, String prefsName, String key, Float value) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// putFloat takes a primitive float, so a null value throws NullPointerException on
		// unboxing.
		shre.edit().putFloat(key, value).commit();
	}

	@SuppressLint("InlinedApi")
	public static void setInt(Context context, String prefsName, String key, int value) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		shre.edit().putInt(key, value).commit();
	}

	@SuppressLint("InlinedApi")
	public static void setLong(Context context, String prefsName, String key, long value) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		shre.edit().putLong(key, value).commit();
	}

	@SuppressLint("InlinedApi")
	public static void setString(Context context, String prefsName, String key, String value) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// A null value removes the key, per putString's contract.
		shre.edit().putString(key, value).commit();
	}

	@SuppressLint({"NewApi", "InlinedApi"})
	public static void setStringSet(Context context, String prefsName, String key, Set<String> value) {
		SharedPreferences shre;
		if (Build.VERSION.SDK_INT >= 11) {
			shre = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			// A null set passed to putStringSet removes the key, per the platform contract.
			shre.edit().putStringSet(key, value).commit();
		} else {
			shre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Each element is followed by STRING_SPLITER, so {a, b} is written as a;;b;; in
			// iteration order. A null or empty set writes an empty string, which getStringSet
			// reads back as the default.
			StringBuilder sb = new StringBuilder();
			if (value != null && !value.isEmpty()) {

				for (Iterator<String> iterator = value.iterator(); iterator.hasNext();) {
					String element = iterator.next();
					sb.append(element).append(SharePreferenceDataManager.STRING_SPLITER);
				}

			}
			shre.edit().putString(key, sb.toString()).commit();
		}

	}
}

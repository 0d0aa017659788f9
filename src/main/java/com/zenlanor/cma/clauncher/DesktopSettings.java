/*
 * Loads the preference screen from XML and intercepts only the "reset" key. After confirmation,
 * that key shows a non-cancelable loading dialog and starts ClearDataThread with this activity.
 * onDataCleared then drops the dialog and restarts the launcher, while every other preference
 * falls through to the default handling. writeLocaleConfig stores the current locale, mcc and mnc
 * through Launcher.writeConfiguration.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.DialogBuilder;
import com.zenlanor.cma.LoadingDialog;
import com.tuyi.tubur.R;

/**
 * The launcher's settings: memory clean on or off (set_clean_memory_switch, read by the launcher)
 * and a reset that clears all the launcher's data through ClearDataThread, then restarts it.
 * The extra "background" is the blurred wallpaper shown behind the list.
 */
public final class DesktopSettings extends PreferenceActivity {
	/**
	 * Id of the managed dialog, which onCreateDialog builds on first show.
	 */
	private static final int DIALOG_RESETTING = 1;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.desktop_settings);
		// Without the extra, the window keeps its theme background.
		Bitmap background = getIntent().getParcelableExtra("background");
		if (background != null) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("reset".equals(preference.getKey())) {
			new DialogBuilder(this).setTitle(R.string.settings_reset)
					.setMessage(R.string.settings_reset_confirm)
					.setNegativeButton(R.string.str_cancel, null)
					.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is shown before the thread starts, so it is up before the
							// clearing can finish.
							showDialog(DIALOG_RESETTING);
							new ClearDataThread(DesktopSettings.this).start();
						}
					}).show();
			// true marks the click as handled, so the default handling does not run.
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		if (id == DIALOG_RESETTING) {
			LoadingDialog dialog = new LoadingDialog(this);
			// Not cancelable, so the user cannot dismiss it while data is being cleared.
			dialog.setCancelable(false);
			dialog.setMessage(R.string.settings_resetting);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/** Writes the current locale as the one the launcher's icons were loaded for. */
	final void writeLocaleConfig(Context context) {
		Configuration config = context.getResources().getConfiguration();
		LocaleConfiguration localeConfig = new LocaleConfiguration();
		// The locale is stored in its string form, next to the configuration's mobile country and
		// network codes.
		localeConfig.locale = config.locale.toString();
		localeConfig.mcc = config.mcc;
		localeConfig.mnc = config.mnc;
		Launcher.writeConfiguration(context, localeConfig);
	}

	/** The data is cleared: the launcher starts again from its defaults. */
	final void onDataCleared() {
		// removeDialog also discards the cached managed dialog, so a later showDialog would build
		// a new one.
		removeDialog(DIALOG_RESETTING);
		AppUtils.restartLauncher(this);
	}
}

/*
 * Volley listener for a themes reply. It reads data.themes from the JSON object and parses that
 * array with the shared Gson into a list of ThemeInfoModel. For a non-empty result it posts a
 * ThemeFilterRunnable to a new Handler on the current thread's looper.
 */
package com.zenlanor.elegant;

import android.os.Handler;

import com.android.volley.Response;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThemeListCallback implements Response.Listener {
	final ThemePreviewDetailActivity activity;

	ThemeListCallback(ThemePreviewDetailActivity themepreviewdetailactivity) {
		activity = themepreviewdetailactivity;
	}

	@Override
	public final void onResponse(Object obj) {
		obj = ((JSONObject) obj).optJSONObject("data");
		if (obj != null) {
			JSONArray jsonarray = ((JSONObject) obj).optJSONArray("themes");
			// A missing data object, a missing or empty themes array, or a parse error leaves the
			// adapter untouched.
			if (jsonarray != null && jsonarray.length() != 0)
				try {
					Object obj1 = (List) ImageManager.getInstance()
							.getGson()
							.fromJson(jsonarray.toString(), new ThemeListTypeToken(this)
									.getType());
					if (obj1 != null && ((List) (obj1)).size() > 0)
						(new Handler()).post(new ThemeFilterRunnable(this,
								((List) (obj1))));
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
		}
	}
}

/*
 * Handles a Volley JSON response for ThemePicksTabFragment by reading data.homeDatas and passing
 * it to parseHeaderItems only when both objects exist and the fragment is still added. The byte
 * constructor only delegates to the private one.
 */
package com.zenlanor.elegant.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

final class PicksDataCallback implements Response.Listener {
    final ThemePicksTabFragment owner;

    private PicksDataCallback(ThemePicksTabFragment fragment) {
        this.owner = fragment;
    }

    PicksDataCallback(ThemePicksTabFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject data = ((JSONObject) response).optJSONObject("data");
        if (data != null) {
            JSONObject homeData = data.optJSONObject("homeDatas");
            if ((homeData != null) && (owner.isAdded()))
                ThemePicksTabFragment.parseHeaderItems(owner, homeData);
        }
    }
}

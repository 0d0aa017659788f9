/*
 * Adds a ViewPager header above the inherited list, filled by a separate home request whose
 * response goes through PicksDataCallback. loadPage sends the list request and then the header
 * request, so each page load also fetches the header again. refresh sends the header request only
 * while the header is empty and the device is online. onDetach cancels any pending header request.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.adapter.ThemePicksHeaderAdapter;
import com.zenlanor.elegant.util.DeviceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemePicksTabFragment extends ThemeTopTabFragment {
    ThemePicksHeaderAdapter headerAdapter;
    private JsonObjectRequest headerRequest;

    // Fills the header pager from the "themeItems" array of the header response.
    static void parseHeaderItems(ThemePicksTabFragment fragment, JSONObject object) {
        // A missing or empty array leaves the header as it is.
        JSONArray array = object.optJSONArray("themeItems");
        if (array != null) {
            try {
                if (array.length() != 0) {
                    List list = ImageManager.getInstance().getGson()
                            .fromJson(array.toString(), new ThemePicksListTypeToken(fragment).getType());
                    // Results are dropped once the fragment is detached, or before the header
                    // adapter exists.
                    if (list != null && fragment.headerAdapter != null && !fragment.isDetached()) {
                        fragment.headerAdapter.setItems(list);
                    }
                }
            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static ThemePicksTabFragment newInstance() {
        ThemePicksTabFragment fragment = new ThemePicksTabFragment();
        Bundle args = new Bundle();
        args.putInt("requestType", 2);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestHeader() {
        FragmentActivity mContext = getActivity();
        ImageManager manager = ImageManager.getInstance();
        String url = "http://api.themes.example/client/home/get.do?"
                + String.format("language=%s&country=%s&channelId=%s&density=%s",
                "en", "US", DeviceUtils.getChannel(mContext),
                String.valueOf(DeviceUtils.getDensityDpi(mContext)));
        // No error listener is given, so a failed header request reaches no code in this class.
        headerRequest = new JsonObjectRequest(StoreHost.url(url), new PicksDataCallback(this, (byte) 0),null);

        // Always 0 here, unlike the page index the base loadPage passes.
        manager.addJsonRequest(getActivity(), headerRequest, 0);
    }

    /**
     * Builds the header. The pager keeps 4 pages alive on each side of the current one, and the
     * wallpaper entrance click goes to the base onClick.
     */
    protected final boolean shouldHandleListScroll(ListView listView) {
        View headerView = View.inflate(getActivity(), R.layout.picks_header,
                null);
        ViewPager viewPager = (ViewPager) headerView
                .findViewById(R.id.headerPager);
        viewPager.setOffscreenPageLimit(4);
        headerAdapter = new ThemePicksHeaderAdapter(getActivity());
        viewPager.setAdapter(headerAdapter);
        headerView.findViewById(R.id.wallpaperEntrance).setOnClickListener(this);
        listView.addHeaderView(headerView);
        return true;
    }

    public final void loadPage() {
        super.loadPage();
        requestHeader();
    }

    public final void refresh() {
        super.refresh();
        // headerAdapter is null until the header view is built.
        if (headerAdapter != null && headerAdapter.getItems().size() <= 0
                && DeviceUtils.isNetworkConnected(getActivity())) {
            requestHeader();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = true;
    }

    public void onDetach() {
        super.onDetach();
        // Cancelling stops a late header response from reaching this fragment, and
        // parseHeaderItems also checks isDetached.
        if (headerRequest != null) {
            headerRequest.cancel();
            headerRequest = null;
        }
    }
}

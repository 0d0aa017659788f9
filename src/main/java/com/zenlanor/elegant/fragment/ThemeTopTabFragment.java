/*
 * Loads themes from the store API into a ListView. newInstance turns a tab code into arguments,
 * onCreate copies them into requestType, typeId and loading, and onCreateView builds the list with
 * a spacer header and a ThemeGridAdapter. buildUrl picks the endpoint and query for the current
 * requestType and uses the last loaded item as the paging cursor. onResponse parses the
 * data.themes array into ThemeInfoModel items for the adapter or marks the end of the data.
 * onListViewReady and shouldHandleListScroll are hooks that do nothing here.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.adapter.ThemeGridAdapter;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeTopTabFragment extends ThemeBaseFragment<ThemeInfoModel> {
    /**
     * Selects the endpoint in buildUrl. Only 1, 2, 4 and 5 have URLs; any other value, including
     * the default 0, makes buildUrl return null.
     */
    protected int requestType = 0;
    /**
     * Category id sent as the type parameter for request types 4 and 5; it is null when the
     * arguments carry no id.
     */
    protected String typeId = null;
    /**
     * When true, onCreateView starts the first load at once. newInstance never puts this key, so
     * it stays false for fragments made there.
     */
    protected boolean loading = false;
    private ListView listView;

    /**
     * Maps the tab code to arguments. 291 gives request type 1, 564 gives type 5 with id "101",
     * and any other code leaves the Bundle empty, so onCreate keeps the field defaults.
     */
    public static ThemeTopTabFragment newInstance(final int requestType) {
        ThemeTopTabFragment fragment = new ThemeTopTabFragment();
        Bundle args = new Bundle();
        switch (requestType) {
            case 291:
            args.putInt("requestType", 1);
                break;
            case 564:
            args.putInt("requestType", 5);
            args.putString("id", "101");
                break;
            default:
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String buildUrl() {
        switch (requestType) {
            case 1:
                // Request types 1 and 2 log an analytics event on every URL build; other types log
                // nothing.
                MobclickAgent.onEvent(getActivity(), "elegant_theme_load_more_picks");
                break;

            case 2:
                MobclickAgent.onEvent(getActivity(), "elegant_theme_load_more_hot");
                break;
        }
        // The last loaded item is the cursor for the next page. It is null on the first load, so
        // no cursor parameters are added.
        ThemeInfoModel lastItem = getLastItem();
        String url = null;
        FragmentActivity activity = getActivity();
        // A fixed page size of 18 and a fixed en/US locale are combined with the screen density,
        // app version code and channel from DeviceUtils. These fill the six placeholders in order.
        Object[] formatArgs = {
                String.valueOf(18),
                String.valueOf(DeviceUtils.getDensityDpi(activity)),
                "en",
                "US",
                String.valueOf(DeviceUtils.getVersionCode(activity)),
                DeviceUtils.getChannel(activity)
            };
        StringBuffer requestUrl = new StringBuffer();
        requestUrl.append(String.format(
                "pageSize=%s&density=%s&language=%s&country=%s&version=%s&channelId=%s",
                formatArgs));
        // Types 1 and 2 page by the last item's recommendTime, themeId and downloads; types 4 and
        // 5 send typeId and page by themeId alone. For example, type 5 from newInstance with no
        // items yet adds only type=101 to the common query.
        switch (requestType) {
            case 1:
                if (lastItem != null) {
                    requestUrl.append("&recommendTime=" + lastItem.recommendTime);
                    requestUrl.append("&lastId=" + lastItem.themeId);
                    requestUrl.append("&downloads=" + lastItem.downloads);
                }
                url = "http://api.themestore.example/client/theme/new/lastest.do?" + requestUrl.toString();
                break;
            case 2:
                if (lastItem != null) {
                    requestUrl.append("&recommendTime=" + lastItem.recommendTime);
                    requestUrl.append("&lastId=" + lastItem.themeId);
                    requestUrl.append("&downloads=" + lastItem.downloads);
                }
                url = "http://api.themestore.example/client/theme/new/hottest.do?" + requestUrl.toString();
                break;
            case 4:
                requestUrl.append("&type=" + typeId);
                if (lastItem != null) {
                    requestUrl.append("&lastId=" + lastItem.themeId);
                }
                url = "http://api.themestore.example/client/theme/new/lastestByType.do?" + requestUrl.toString();
                break;
            case 5:
                requestUrl.append("&type=" + typeId);
                if (lastItem != null) {
                    requestUrl.append("&lastId=" + lastItem.themeId);
                }
                url = "http://api.themestore.example/client/theme/new/lastestByType.do?" + requestUrl.toString();
                break;
        }
        // Stays null for any request type that the switch does not handle.
        return url;
    }

    protected void onListViewReady(View parent, ListView listView) {
    }

    @Override
    public void onResponse(JSONObject ojson) {
        super.onResponse(ojson);
        // A missing "data", an empty "themes" array, an empty parsed list or one that fails to parse
        // all set endReached and show the no-more-data toast.
        JSONObject json = ojson.optJSONObject("data");
        if (json == null) {
            endReached = true;
            ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
        } else {
            JSONArray ja = json.optJSONArray("themes");
            if (ja == null || ja.length() == 0) {
                endReached = true;
                ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
            } else {
                try {
                    List<ThemeInfoModel> infos = (List<ThemeInfoModel>) ImageManager.getInstance().getGson()
                            .fromJson(ja.toString(), new ThemeTopListTypeToken(this).getType());
                    if (infos == null || infos.isEmpty()) {
                        endReached = true;
                        ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
                    } else {
                        adapter.setItems(infos);
                    }
                } catch (com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                    endReached = true;
                    ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
                }
            }
        }
    }

    @Override
    protected final void showContent(boolean show) {
        // When hiding, the list stays visible while the adapter still holds items, so a failed
        // refresh does not blank content already shown. The empty view replaces the list only when
        // the adapter is empty.
        if (show) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses; onCreateView ignores its result.
     */
    protected boolean shouldHandleListScroll(ListView listView) {
        return false;
    }

    public final void scrollToTop() {
        // Position 0 is the spacer header, so this scrolls to the very top.
        listView.setSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle getters return 0, null and false for absent keys, so fields that are missing from
        // the arguments keep those values.
        if (args != null && !args.isEmpty()) {
            requestType = args.getInt("requestType");
            typeId = args.getString("id");
            loading = args.getBoolean("loading");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; it is attached to the content container further down.
        listView = (ListView) inflater.inflate(R.layout.theme_list_view, null);
        shouldHandleListScroll(listView);
        View headerView = new View(getActivity());
        // empty spacer header above the first row
        int topInset = (int) (14 * DeviceUtils.getDensity(getActivity()) - 16);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, topInset));
        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(headerView);
        // Subclasses see the list with its header in place but before the scroll listener and
        // adapter are attached.
        onListViewReady(parent, listView);
        listView.setOnScrollListener(this);
        // The adapter is only created here, so showContent and onResponse rely on onCreateView
        // having run.
        adapter = new ThemeGridAdapter(getActivity());
        listView.setAdapter(adapter);
        this.container.addView(listView);

        if (loading) {
            loadPage();
        }
        return parent;
    }

}

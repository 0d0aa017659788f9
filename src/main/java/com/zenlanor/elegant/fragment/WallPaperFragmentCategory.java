/*
 * Shows the wallpaper categories in a grid and opens a category's wallpapers when one is tapped.
 * loadCategories requests the category list for the device locale, with this fragment as the
 * Volley listener. onResponse replaces categories with the parsed typeList and refreshes
 * categoryAdapter, while onErrorResponse shows the error view. The retry button repeats the load,
 * and scrolling only updates the back-to-top view. categories is both the list the adapter shows
 * and the list CategoryItemClickListener reads by position.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonParseException;
import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.adapter.WallPaperCategoryAdapter;
import com.zenlanor.elegant.model.WallPaperCategoryUnit;
import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperFragmentCategory extends MyFragment implements
        View.OnClickListener, AbsListView.OnScrollListener,
		Response.ErrorListener, Response.Listener {
    private ViewGroup errorLayout;
    private GridView gridView;
    private WallPaperCategoryAdapter categoryAdapter;
    /**
     * Package-visible because CategoryItemClickListener indexes it by the clicked position; the
     * adapter shares this same list.
     */
    ArrayList<WallPaperCategoryUnit> categories;
    private String logTag = "WallPaperFragmentCategory";
    /**
     * Set when the response has no data, no categories, or fewer than 6 of them.
     */
    public boolean noMoreData = false;

    Button retryButton;
    View footerView;
    /**
     * First visible cell, kept for the back-to-top check.
     */
    int firstVisibleItem;

    // 加载壁纸分类
    private void loadCategories() {
        StringBuffer mUrl = new StringBuffer();
        // Language and country come from the device's default locale at call time.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        mUrl.append("&language=" + language);
        mUrl.append("&country=" + country);
        String url = StoreHost.url("http://api.themestore.example/client/newwallpaper/typelist.do?" + mUrl.toString());
        JsonObjectRequest categoryReq = new JsonObjectRequest(url.toString(), this, this);
        // Queued through ImageManager with a fixed 2 as the third argument, not a page index
        // derived from loaded items.
        ImageManager.getInstance().addJsonRequest(getActivity(), categoryReq,
                2);
    }

    private void showErrorView(boolean show) {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            errorLayout.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed load says so and shows the error view with its retry button.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ImageManager.getInstance().showToast(getActivity(), R.string.network_error);
        showErrorView(true);
    }

    @Override
    public final void onResponse(Object ojson) {
        JSONObject json = (JSONObject) ojson;
        json = json.optJSONObject("data");
        if (json == null) {
            noMoreData = true;
            ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
        } else {
            JSONArray ja = json.optJSONArray("typeList");
            if (ja == null || ja.length() == 0) {
                noMoreData = true;
                ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
            } else {
                // The error view is hidden once a non-empty list arrives, which also clears an
                // error shown at start-up for lack of network.
                showErrorView(false);
                try {
                    List<WallPaperCategoryUnit> paperCategoryUnits = (List<WallPaperCategoryUnit>) ImageManager
                            .getInstance()
                            .getGson()
                            .fromJson(ja.toString(),new WallPaperCategoryListTypeToken(this).getType());
                    if (paperCategoryUnits == null || paperCategoryUnits.isEmpty()) {
                        ImageManager.getInstance().showToast(getActivity(),
                                R.string.no_more_data);
                    } else {
                        if (paperCategoryUnits.size() < 6) {
                            noMoreData = true;
                        }
                        // The list is replaced rather than appended to, so a retry or a second
                        // load never duplicates categories.
                        categories.clear();
                        categories.addAll(paperCategoryUnits);

                        categoryAdapter.notifyDataSetChanged();
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Retry hides the error view at once; a later failure shows it again through
        // onErrorResponse.
        loadCategories();
        showErrorView(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.wallpaper_category_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.category_grid);
        errorLayout = (ViewGroup) view.findViewById(R.id.category_error_layout);
        footerView = view.findViewById(R.id.back_to_top);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        categories = new ArrayList<WallPaperCategoryUnit>();
        categoryAdapter = new WallPaperCategoryAdapter(getActivity(),
                categories);
        gridView.setOnScrollListener(this);
        gridView.setAdapter(categoryAdapter);
        // When offline, the error view shows at once, yet the load is still attempted, and a
        // successful response hides the error view again.
        if (!BitmapUtil.isNetworkConnected(getActivity())) {
            showErrorView(true);
        } else {
            showErrorView(false);
        }
        loadCategories();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter shares this list, so clearing it here empties what the adapter holds.
        categories.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only the first visible cell is tracked, since this grid does not load more on scroll.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        WallPaperUtil.updateBackToTopVisibility(view, scrollState, footerView, firstVisibleItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is attached after onCreateView has created categories, which the
        // listener reads on each tap.
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

}

/*
 * Shows a grid of wallpapers and loads more when the user scrolls to the end. loadNextPage asks
 * WallpaperUrlBuilder for a URL keyed by the last loaded unit and the subclass's type, then sends
 * a Volley request with this fragment as both callbacks. onResponse merges new units into units
 * without duplicates and refreshes the adapter, while onErrorResponse swaps in the error view.
 * units is the list the adapter displays and the click listener hands to the browse screen. The
 * retry button reloads after an error.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonParseException;
import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.adapter.WallPaperAdapter;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.WallPaperUtil;
import com.zenlanor.elegant.util.WallpaperUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperFragmentBase extends MyFragment implements
        View.OnClickListener, AbsListView.OnScrollListener,
        Response.ErrorListener, Response.Listener {
    public String logTag = "WallPaperFragmentBase";
    /**
     * Set by subclasses (New uses 1, Hot uses 2) and passed both to the URL builder and to the
     * browse screen.
     */
    public int type = 0;
    /**
     * Set when a response holds no data, an empty paperList, or fewer than 6 units.
     */
    public boolean noMoreData = false;
    /**
     * lastVisibleItem is kept per grid; loadFinished is static, so every instance shares it,
     * including the Hot and New tabs.
     */
    public int lastVisibleItem = 0;// 最后一个可见Grid项
    public static Boolean loadFinished = false;// 表示加载结束
    GridView gridView;
    WallPaperAdapter adapter;
    Button retryButton;
    View footerView;
    /**
     * First visible cell from the last onScroll call, used to decide the back-to-top view's
     * visibility.
     */
    int firstVisibleItem;
    private LinearLayout progressLayout;
    private ViewGroup errorLayout;
    /**
     * Created in onCreateView and shared by reference with the adapter, so adding to it and
     * calling notifyDataSetChanged is how the grid grows.
     */
    ArrayList<WallPaperUnit> units;

    private void loadNextPage() {
        setProgressVisible(true);
        // Page index from the items already held, at 6 per page; for example, 13 units gives page
        // 2. It is handed to addJsonRequest along with the request.
        int mPage = units.size() / 6;
        String mUrl = null;
        WallPaperUnit mUnit = null;
        // The last unit is the paging cursor. With an empty list mUnit stays null and the builder
        // receives null.
        if (units != null && units.size() != 0) {
            mUnit = units.get(units.size() - 1);
        }
        mUrl = WallpaperUrlBuilder.buildWallpaperUrl(mUnit, type, null);
        JsonObjectRequest req = new JsonObjectRequest(mUrl, this, this);

        ImageManager.getInstance().addJsonRequest(getActivity(), req, mPage);
    }

    private void showErrorView(boolean show) {
        // INVISIBLE rather than GONE keeps each view's layout space, so swapping the grid and the
        // error layout does not shift the layout.
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            errorLayout.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressVisible(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.d(logTag, "onErrorResponse");
        ImageManager.getInstance().showToast(getActivity(), R.string.network_error);
        // Progress is hidden, and the error view with its retry button takes the grid's place.
        setProgressVisible(false);
        showErrorView(true);
    }

    @Override
    public final void onResponse(Object ojson) {
        JSONObject json = (JSONObject) ojson;
        // Progress is hidden before parsing, so every outcome below, including a parse failure,
        // ends the spinner.
        setProgressVisible(false);
        json = json.optJSONObject("data");
        if (json == null) {
            noMoreData = true;
            ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
        } else {
            JSONArray ja = json.optJSONArray("paperList");
            if (ja == null || ja.length() == 0) {
                noMoreData = true;
                ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
            } else {
                try {
                    List<WallPaperUnit> paperUnits = (List<WallPaperUnit>) ImageManager.getInstance()
                            .getGson()
                            .fromJson(ja.toString(), new WallPaperListTypeToken(this)
                                    .getType());
                    if (paperUnits == null || paperUnits.isEmpty()) {
                        ImageManager.getInstance().showToast(getActivity(), R.string.no_more_data);
                    } else {
                        // A short page marks the end of the data; 6 matches the page size used in
                        // loadNextPage.
                        if (paperUnits.size() < 6) {
                            noMoreData = true;
                        }
                        // Units already present by unitId are skipped. For example, held ids a, b
                        // and a response of b, c add only c; exist is reset after each candidate.
                        boolean exist = false;
                        for (int i = 0; i < paperUnits.size(); i++) {
                            for (int j = 0; j < units.size(); j++) {
                                if (units.get(j).unitId
                                        .equals(paperUnits.get(i).unitId)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist == false) {
                                units.add(paperUnits.get(i));
                            }
                            exist = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // loadNextPage already shows the progress bar. The error view is then hidden so the grid
        // and progress show together.
        loadNextPage();
        showErrorView(false);
        setProgressVisible(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View wallPaper = inflater.inflate(R.layout.wallpaper_fragment, container,
                false);
        progressLayout = (LinearLayout) wallPaper
                .findViewById(R.id.loading_layout);
        errorLayout = (ViewGroup) wallPaper.findViewById(R.id.error_layout);
        gridView = (GridView) wallPaper.findViewById(R.id.wallpaper_grid);
        retryButton = (Button) wallPaper.findViewById(R.id.retry_button);
        footerView = wallPaper.findViewById(R.id.back_to_top);
        // units must exist before the adapter, which is built around it, and before loadNextPage
        // reads its size.
        units = new ArrayList<>();
        adapter = new WallPaperAdapter(getActivity(), units);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new WallPaperItemClickListener(this));
        gridView.setOnScrollListener(this);
        retryButton.setOnClickListener(this);
        // The first page is requested as soon as the view is built.
        loadNextPage();
        return wallPaper;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Index of the last visible cell. For example, first 4 with 6 visible gives 9.
        WallPaperFragmentBase.this.lastVisibleItem = firstVisibleItem
                + visibleItemCount - 1;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The back-to-top view is updated on every state change, before the load check.
        WallPaperUtil.updateBackToTopVisibility(view, scrollState, footerView, firstVisibleItem);
        // A load starts only when scrolling stops with the last loaded cell visible. For example,
        // with 12 units the last visible index must be 11; grid positions match units indexes.
        int itemsLastIndex = units.size() - 1;

        if (scrollState == SCROLL_STATE_IDLE
                && lastVisibleItem == itemsLastIndex) {
            // When offline, a toast is shown instead and nothing is requested.
            if (!BitmapUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(),
                        getString(R.string.network_error),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!loadFinished) {
                    loadNextPage();
                }
            }
        }
    }
}

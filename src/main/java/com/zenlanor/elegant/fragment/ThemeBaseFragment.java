/*
 * Base for the paged theme lists. It inflates the shared layout, sends each page request and
 * decides from scroll state when to ask for the next page, while subclasses supply buildUrl,
 * showContent, the adapter and the list itself. loadPage passes buildUrl through StoreHost.url and
 * sends a Volley JSON request with this fragment as both success and error listener. Pages hold 18
 * items. When the list comes to rest at its end, a partial last page sets endReached and stops
 * paging; otherwise the next page is requested. refresh clears endReached and loads only when the
 * adapter is empty.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.WallPaperMainActivity;
import com.zenlanor.elegant.adapter.SyncListAdapter;
import com.zenlanor.elegant.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public abstract class ThemeBaseFragment<T> extends Fragment implements
        View.OnClickListener, AbsListView.OnScrollListener, Response.ErrorListener,
        Response.Listener<JSONObject> {

    protected RelativeLayout emptyView;
    protected SyncListAdapter<T> adapter;
    protected LinearLayout loadingView;
    protected RelativeLayout container;
    /**
     * Once true, scrolling to the end no longer requests pages; the base refresh clears it.
     */
    protected boolean endReached;
    public View footerView;
    private int firstVisibleItem;
    protected abstract String buildUrl();
    private int totalItemCount;
    public final void setLoadingVisibility(int paramInt) {
        this.loadingView.setVisibility(paramInt);
    }
    /**
     * Scroll state 1 (touch scroll) shows the footer. State 0 (idle) with the first row at index 0
     * hides it unless that row sits partly above the top: a top of -20, for example, keeps it
     * visible.
     */
    public void updateFooter(AbsListView view, int scrollState) {
        if ((scrollState == 1) && (this.footerView.getVisibility() != 0)) {
            this.footerView.setVisibility(View.VISIBLE);
        } else if ((scrollState == 0) && (this.firstVisibleItem == 0)) {
            if (view.getChildAt(0).getTop() < 0) {
                this.footerView.setVisibility(View.VISIBLE);
            } else {
                this.footerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Error path: show a toast, hide the loading view, and let the subclass show its empty view.
     */
    public final void onErrorResponse(VolleyError paramVolleyError) {
        ImageManager.getInstance().showToast(this.getActivity(), R.string.networkError);
        setLoadingVisibility(View.GONE);
        showContent(false);
    }
    public void onResponse(JSONObject response) {
        setLoadingVisibility(View.GONE);
    }

    /**
     * Only the refresh button is wired here; subclasses wire the other two ids. moreSubjectsButton
     * acts only inside ThemeSubjectDtailActivity.
     */
    public void onClick(View paramView) {
        int i = paramView.getId();

        if (i == R.id.refreshButton) {
            this.refresh();
        } else if (i == R.id.wallpaperEntrance) {
            Intent localIntent = new Intent();
            localIntent.setClass(this.getActivity(), WallPaperMainActivity.class);
            this.startActivity(localIntent);
            MobclickAgent.onEvent(this.getActivity(), "elegant_click_wallpaper_entrance");
        } else if (paramView.getId() == R.id.moreSubjectsButton) {
            FragmentActivity localFragmentActivity = this.getActivity();

            if (localFragmentActivity instanceof ThemeSubjectDtailActivity) {
                MobclickAgent.onEvent(this.getActivity(), "elegant_click_theme_subject_more_bottom");
                ((ThemeSubjectDtailActivity) localFragmentActivity).openSubjectList();
            }
        }
    }

    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated without a parent, so layout_ attributes on the root element are not applied.
        View localView = paramLayoutInflater.inflate(R.layout.theme_base_fragment, null);
        container = ((RelativeLayout) localView.findViewById(R.id.contentContainer));
        footerView = localView.findViewById(R.id.footerView);
        loadingView = ((LinearLayout) localView.findViewById(R.id.loadingLayout));
        emptyView = ((RelativeLayout) localView.findViewById(R.id.emptyLayout));
        localView.findViewById(R.id.refreshButton).setOnClickListener(this);
        return localView;
    }

    public void loadPage() {
        String str;
        JsonObjectRequest localRequest;

        if (!DeviceUtils.isExternalStorageMounted()) {
            ImageManager.getInstance().showToast(getActivity(), R.string.storageUnavailable);
            setLoadingVisibility(View.GONE);
        } else {
            int index = 0;
            if (adapter != null) {
                // Page index from the loaded count: both 36 and 40 items give 2. It is passed as
                // the third argument of addJsonRequest.
                index = adapter.getItems().size() / 18;
            }
            setLoadingVisibility(View.VISIBLE);
            str = StoreHost.url(buildUrl());
            // A null url sends no request.
            if (str != null) {
                localRequest = new JsonObjectRequest(str, this, this);
                ImageManager.getInstance().addJsonRequest(this.getActivity(), localRequest, index);
            }
        }

    }

    /**
     * Cached only for onScrollStateChanged, which receives no positions of its own.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
    private int visibleItemCount;
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        updateFooter(paramAbsListView, paramInt);

        if (paramInt == 0) {
            adapter.setLoadEnabled(true);
        } else {
            adapter.setLoadEnabled(false);
        }

        // Loads only when the last row is visible, the list is idle, paging has not ended and the
        // loading view is hidden. Example: first 10 plus 8 visible is at least 18 total.
        if (((firstVisibleItem + visibleItemCount >= totalItemCount)
                && (paramInt == 0) && (!endReached))
                && ((loadingView != null) && (loadingView.getVisibility() != 0))) {
            // A partial page ends paging: 40 % 18 = 4 sets endReached. A full page gives 36 % 18 =
            // 0 and requests another page, even if the server has none left.
            if (this.adapter.getItems().size() % 18 > 0) {
                this.endReached = true;
                ImageManager.getInstance().showToast(this.getActivity(), R.string.noMoreData);
            } else {
                loadPage();
            }
        }

    }

    public void refresh() {
        if (!DeviceUtils.isNetworkConnected(getActivity())) {
            ImageManager.getInstance().showToast(getActivity(), R.string.networkError);
            showContent(false);
        } else {
            endReached = false;
            // An adapter that already holds items keeps them, and no request is sent.
            if (adapter != null && adapter.isEmpty()) {
                showContent(true);
                loadPage();
            }
        }
    }

    /**
     * Null for a null or empty list. Subclasses use the result as the cursor for the next page's
     * query.
     */
    protected final T getLastItem() {
        List<T> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            return items.get(items.size() - 1);
        }
        return null;
    }

    protected abstract void showContent(boolean show);
}

/*
 * Shows the category list from a single request. buildUrl asks for the type list, onResponse
 * parses data.typeList with Gson into CategoryItemModel items, and a click opens
 * ThemeDetailsActivity for that category. endReached is set in onCreate and again after a
 * successful parse, and this class's refresh never clears it, so scrolling to the end never asks
 * for another page. The only loadPage call in this class is in refresh, when the adapter is empty.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.ThemeDetailsActivity;
import com.zenlanor.elegant.adapter.CategoryAdapter;
import com.zenlanor.elegant.model.CategoryItemModel;
import com.zenlanor.elegant.util.DeviceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryTabFragment extends ThemeBaseFragment<CategoryItemModel> implements
        AdapterView.OnItemClickListener {

    private ListView listView;

    protected final String buildUrl() {
        FragmentActivity mContext = getActivity();
        String baseUrl = "http://api.themes.example/client/theme/new/typelist.do?";
        // Language and country are fixed; only the channel varies by device.
        String queryFormat = "language=%s&country=%s&channelId=%s&iconName=%s";
        Object[] objArr = new Object[4];
        objArr[0] = "en";
        objArr[1] = "US";
        objArr[2] = DeviceUtils.getChannel(mContext);
        objArr[3] = "new";
        String query = String.format(queryFormat, objArr);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl);
        stringBuilder.append(query);
        return stringBuilder.toString();
    }

    public void onResponse(JSONObject object) {
        JSONArray tempArray;
        // The base call hides the loading view before parsing.
        super.onResponse(object);
        JSONObject object1 = object.optJSONObject("data");
        if (object1 != null) {
            tempArray = object1.optJSONArray("typeList");
            // A missing or empty typeList shows the no-more-data toast, while a missing data
            // object shows nothing.
            if (tempArray == null || tempArray.length() == 0) {
                ImageManager.getInstance().showToast(getActivity(), R.string.noMoreData);
            } else {
                try {
                    // The type token supplies the generic list type Gson needs to build
                    // CategoryItemModel elements.
                    List<CategoryItemModel> list = ImageManager.getInstance().getGson()
                            .fromJson(tempArray.toString(), new ThemeCategoryListTypeToken(this).getType());
                    if (list != null) {
                        if (!list.isEmpty()) {
                            adapter.setItems(list);
                            // One response holds the whole list, so paging stops here.
                            endReached = true;
                        }
                    }
                } catch (com.google.gson.JsonParseException e1) {
                    // Parse errors are only logged, and the adapter keeps its previous items.
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the subject list, false always swaps in the empty view, even when items are loaded.
     */
    protected final void showContent(boolean showContent) {
        if (showContent) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public final void refresh() {
        if (!DeviceUtils.isNetworkConnected(getActivity())) {
            ImageManager.getInstance().showToast(getActivity(), R.string.networkError);
            showContent(false);
        } else if (adapter != null) {
            // A non-empty list is reset through the adapter rather than reloaded. A null adapter,
            // before onCreateView, does nothing.
            if (!adapter.isEmpty()) {
                adapter.resetPage();
            } else {
                showContent(true);
                loadPage();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        endReached = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first: it sets container and the empty and loading views used
        // below and by showContent.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) inflater.inflate(
                R.layout.theme_list_view, null);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        LayoutAnimationController layoutAnimationController = AnimationUtils
                .loadLayoutAnimation(getActivity(),
                        R.anim.list_layout_animation);
        listView.setLayoutAnimation(layoutAnimationController);
        // The adapter goes into the inherited field that paging and getLastItem read.
        adapter = new CategoryAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        this.container.addView(listView);
        return root;
    }

    /**
     * A null item starts nothing. The extras carry name, type and description under title, id and
     * description, plus a fixed requestType of 4 and frgment_type of 32. Starting from the
     * fragment returns the 291 result to this fragment.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        CategoryItemModel themeCategoryModel = (CategoryItemModel) adapter.getItem(position);
        if (themeCategoryModel != null) {
            bundle.putString("title", themeCategoryModel.name);
            bundle.putString("id", themeCategoryModel.type);
            bundle.putString("description", themeCategoryModel.description);
            bundle.putInt("requestType", 4);
            bundle.putInt("frgment_type", 32);
            Intent intent = new Intent(getActivity(), ThemeDetailsActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 291);
        }
    }
}

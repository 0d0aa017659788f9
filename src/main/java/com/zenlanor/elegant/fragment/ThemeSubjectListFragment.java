/*
 * Pages through the list of subjects, 18 per request, using the themeAreaId and weight of the last
 * loaded subject as the cursor, with 0 for both on the first page. The first request is sent from
 * onCreateView, and onResponse parses data.themeAreaList with Gson into SubjectInfoModel items. A
 * missing, empty, null or unparseable list sets endReached, so scrolling stops asking for pages. A
 * click opens ThemeSubjectDtailActivity for that subject.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.adapter.SubjectAdapter;
import com.zenlanor.elegant.model.SubjectInfoModel;
import com.zenlanor.elegant.util.DeviceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeSubjectListFragment extends ThemeBaseFragment<SubjectInfoModel> implements
        AdapterView.OnItemClickListener {

    private ListView listView;

    protected final String buildUrl() {
        SubjectInfoModel subjectInfoModel = getLastItem();
        String themeAreaId;
        String weight;
        if (subjectInfoModel != null) {
            themeAreaId = subjectInfoModel.themeAreaId;
            weight = subjectInfoModel.weight;
        } else {
            themeAreaId = "0";
            weight = "0";
        }
        String baseUrl = "http://api.themes.example/client/themearea/list.do?";
        String queryFormat = "language=%s&country=%s&channelId=%s&themeAreaId=%s&weight=%s&pageSize=%s";
        FragmentActivity context = getActivity();
        Object[] objArr1 = new Object[6];
        objArr1[0] = "en";
        objArr1[1] = "US";
        objArr1[2] = DeviceUtils.getChannel(context);
        objArr1[3] = themeAreaId;
        objArr1[4] = weight;
        // Matches the 18 the base class uses to spot a partial last page.
        objArr1[5] = String.valueOf(18);
        String query = String.format(queryFormat, objArr1);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl);
        stringBuilder.append(query);
        return stringBuilder.toString();
    }

    /**
     * Empty, so the base footer never changes on scroll here.
     */
    public final void updateFooter(AbsListView paramAbsListView, int paramInt) {
    }

    public final void onResponse(JSONObject jsonObject) {
        JSONObject object;
        // 8 is View.GONE. super.onResponse is not called, so the loading view is hidden here
        // instead.
        setLoadingVisibility(8);
        object = jsonObject.optJSONObject("data");
        if (object == null) {
            // A missing data object ends paging without a toast.
            endReached = true;
            return;
        }
        JSONArray tempArray = object.optJSONArray("themeAreaList");
        if(tempArray == null || tempArray.length() == 0) {
            ImageManager.getInstance().showToast(getActivity(), R.string.noMoreData);
            endReached = true;
            return;
        }
        try {
            // The type token gives Gson the generic list type for SubjectInfoModel elements.
            List<SubjectInfoModel> list = ImageManager.getInstance().getGson().fromJson(tempArray.toString(), (new SubjectListTypeToken(this).getType()));
            if (list != null) {
                if (!list.isEmpty()) {
                    adapter.setItems(list);
                } else {
                    endReached = true;
                }
            } else {
                endReached = true;
            }
        } catch (com.google.gson.JsonParseException e) {
            e.printStackTrace();
            // A list that cannot be parsed ends paging like an empty one, with the toast.
            ImageManager.getInstance().showToast(getActivity(), R.string.noMoreData);
            endReached = true;
        }
    }

    /**
     * false shows the empty view only when nothing is loaded, so a failed later page keeps the
     * list visible.
     */
    protected final void showContent(boolean show) {
        if (show) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) inflater.inflate(R.layout.theme_list_view, null);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SubjectAdapter(getActivity());
        listView.setAdapter(adapter);
        this.container.addView(listView);
        // Runs after the adapter and listView are set, since loadPage reads the adapter size and
        // responses may call showContent.
        loadPage();
        return root;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter directly, because no header views are added to this list.
        SubjectInfoModel subjectInfoModel = (SubjectInfoModel) adapter.getItem(position);
        Bundle localBundle = new Bundle();
        localBundle.putString("title", subjectInfoModel.name);
        localBundle.putString("id", subjectInfoModel.themeAreaId);
        localBundle.putString("description", subjectInfoModel.description);
        localBundle.putInt("frgment_type", 64);
        Intent localIntent = new Intent(this.getActivity(), ThemeSubjectDtailActivity.class);
        localIntent.putExtras(localBundle);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An existing ThemeSubjectDtailActivity in the
        // task is brought back, and the activities above it are closed.
        localIntent.setFlags(67108864);
        // Started from the activity, so the 291 result goes to the activity's onActivityResult
        // rather than this fragment's.
        getActivity().startActivityForResult(localIntent, 291);
    }

}

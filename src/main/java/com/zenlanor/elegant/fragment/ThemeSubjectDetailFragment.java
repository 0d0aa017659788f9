/*
 * Pages through the themes of one subject, 18 at a time. It uses the orderNum of the last loaded
 * theme as the cursor and the inherited typeId as the area id. It adds a header with the
 * description argument, or a default text when that is absent, and a footer. Both the footer and
 * the low-count tip carry a moreSubjectsButton that the base onClick handles. The first page is
 * requested from onViewCreated.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.DeviceUtils;

import org.json.JSONObject;

public class ThemeSubjectDetailFragment extends ThemeTopTabFragment {

    private View subjectFooterView;
    private LinearLayout lowCountTip;

    protected final String buildUrl() {
        // The first page sends orderNum 0.
        ThemeInfoModel themeInfoModel = getLastItem();
        String orderNum = "0";
        if (themeInfoModel != null) {
            orderNum = themeInfoModel.orderNum;
        }
        FragmentActivity activity = getActivity();
        return "http://api.themes.example/client/themearea/themes.do?"
                + String.format("pageSize=%s&density=%s&language=%s&country=%s&orderNum=%s&channelId=%s&themeAreaId=%s",
                String.valueOf(18), String.valueOf(DeviceUtils.getDensityDpi(activity)),
                "en", "US", orderNum, DeviceUtils.getChannel(activity), typeId);
    }

    protected final void onListViewReady(View paramView, ListView paramListView) {
        // The tip lives in the given view rather than inside the list.
        lowCountTip = ((LinearLayout) paramView.findViewById(R.id.lowCountTip));
        ((Button) this.lowCountTip.findViewById(R.id.moreSubjectsButton))
                .setOnClickListener(this);
        this.subjectFooterView = View.inflate(this.getActivity(),
                R.layout.subject_detail_footer, null);
        ((Button) this.subjectFooterView.findViewById(R.id.moreSubjectsButton))
                .setOnClickListener(this);
        paramListView.addFooterView(this.subjectFooterView);
    }

    public void onResponse(JSONObject response) {
        super.onResponse(response);
        // Three items or fewer show the tip. Otherwise a partial page shows the footer: 20 items
        // give 20 % 18 = 2. A full 36 shows neither.
        if (this.adapter.getItems() != null && this.adapter.getItems().size() <= 3) {
            this.lowCountTip.setVisibility(View.VISIBLE);
        } else if (this.adapter.getItems().size() % 18 > 0) {
            this.subjectFooterView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empty, so scrolling never toggles the base footer view in this fragment.
     */
    public final void updateFooter(AbsListView paramAbsListView, int paramInt) {
    }

    protected final boolean shouldHandleListScroll(ListView paramListView) {
        View localView = View.inflate(this.getActivity(),
                R.layout.subject_detail_header, null);
        TextView localTextView = (TextView) localView
                .findViewById(R.id.subjectDescription);
        // Arguments must be set, since getArguments is read without a null check.
        String str = this.getArguments().getString("description");
        if (str != null) {
            localTextView.setText(str);
        } else {
            localTextView.setText(R.string.defaultSubjectDescription);
        }

        paramListView.addHeaderView(localView);
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = true;
    }

    public void onViewCreated(View paramView, Bundle paramBundle) {
        loadPage();
    }
}

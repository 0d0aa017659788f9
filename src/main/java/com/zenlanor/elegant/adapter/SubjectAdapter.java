/*
 * Lists subjects one per row, each with a title, a description and an image whose size is fixed
 * once in the constructor from the screen width. getView inflates a row only when no recycled view
 * is offered, keeps its views in a SubjectViewHolder, then binds the subject at that position and
 * loads its image through ImageManager. setItems fills an empty list in one step and otherwise
 * appends only subjects not already present.
 */
package com.zenlanor.elegant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.model.SubjectInfoModel;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.DisplayUtil;

import java.util.List;

public final class SubjectAdapter extends SyncListAdapter<SubjectInfoModel> {

    private LayoutParams itemParams;
    private Context context;

    public SubjectAdapter(Context context) {
        super();
        this.context = context;
        int screenWidth = DisplayUtil.getScreenWidth(context);
        // Height is (screen width - 12*density) * 204 / 696, and width keeps a 344:204 shape. With
        // width 720 and density 2 that gives 696 * 204 / 696 = 204 high and 344 wide.
        int height = (int) ((screenWidth - 24 * DeviceUtils.getDensity(context) / 2) * 204 / 696);

              int width = height * 344 / 204;
              itemParams = new LayoutParams(width, height);

        itemParams.setMargins(1, 1, 1, 1);

    }

    private SubjectInfoModel getSubject(int pos) {
        return items.get(pos);
    }

    public final void setItems(List<SubjectInfoModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // On the first fill the incoming list is copied whole, so duplicates within it are kept;
        // later calls skip any subject already held, compared by equals.
        if(!this.items.isEmpty()) {
            for (SubjectInfoModel item : items) {
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return getSubject(position);
    }

    public final long getItemId(int id) {
        return id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new SubjectViewHolder(this, (byte)0);
            convertView = View.inflate(this.context, R.layout.subject_list_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.subjectImage);
            viewHolder.title = (TextView) convertView.findViewById(R.id.subjectTitle);
            viewHolder.subtitle = (TextView) convertView.findViewById(
        R.id.subjectSubtitle);
            viewHolder.newBadge = convertView.findViewById(R.id.subjectNewBadge);
            viewHolder.image.setLayoutParams(itemParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubjectViewHolder) convertView.getTag();
        }

        // The new badge shows only on the first row; both branches set it because recycled rows
        // carry their old visibility.
        if (position != 0) {
            viewHolder.newBadge.setVisibility(View.GONE);
        } else {
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        }

        SubjectInfoModel subjectInfo = getSubject(position);
        viewHolder.title.setText(subjectInfo.name);
        viewHolder.subtitle.setText(subjectInfo.description);
        // Loaded at the fixed size from itemParams, whatever the row's measured size.
        ImageManager.getInstance().displayImage(this.context, subjectInfo,
                viewHolder.image, R.drawable.theme_thumb_default, 0, itemParams.width,
                itemParams.height);

        return convertView;
    }

}

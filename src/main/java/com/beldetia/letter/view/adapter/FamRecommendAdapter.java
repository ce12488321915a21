/*
 * Shows GroupDetailBo entries in a list whose position 0 uses a separate layout (view type 0) and
 * receives no data binding. Every other position uses view type 1 and is filled with the group's
 * icon, name, first tag and up to three member avatars. Tapping a row's container passes its group
 * to FamRecommendClickListener. groups starts empty and is changed directly by callers; the entry
 * at index 0 is counted in the total but never bound.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listener.GroupTagRepository;
import app.util.LocaleUtils;
import app.widget.ShapeImageView;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐家族的适配器
 */
public class FamRecommendAdapter extends RecyclerView.Adapter {

    public List<GroupDetailBo> groups;
    public Context context;

    public FamRecommendAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;

        // Only type-1 holders are filled, so the position-0 row keeps whatever its inflated layout
        // contains.
        if (viewHolder.viewType == 1) {
            GroupDetailBo group = groups.get(position);
            // baseInfo.name is a fallback; it is replaced below by the group info name when
            // getGroupInfo() is non-null.
            viewHolder.nameText.setAppText(group.baseInfo.name);

            if (group.getGroupInfo() != null) {
                // The icon is loaded only when both the group info and the icon view exist, with a
                // default drawable as placeholder.
                if (viewHolder.groupIcon != null) {
                    viewHolder.groupIcon.loadImage(group.getGroupInfo().iconUrl, R.drawable.bzd);
                }
            }

            if (group.getGroupInfo() != null) {
                viewHolder.nameText.setAppText(group.getGroupInfo().name);
            }

            // tagString stays empty unless there are tags, and then only the first tag's id is
            // looked up by name through the GroupTagRepository singleton.
            String tagString = "";
            List<GroupTagInfo> tags = group.tags;
            if (tags != null && !tags.isEmpty()) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
                int[] tagValues = GroupTagRepository.GROUP_IDS;
                tagString = GroupTagRepository.InstanceHolder.instance.findNameById(tags.get(0).tagId);
            }

            // The tag background drawable is chosen by layout direction, one for right-to-left and
            // one for left-to-right.
            if (LocaleUtils.isRtlLayout()) {
                viewHolder.tagText.setBackgroundResource(R.drawable.alc);
            } else {
                viewHolder.tagText.setBackgroundResource(R.drawable.alb);
            }

            // Visibility is decided here from the looked-up name, so a tag id that resolves to an
            // empty name still hides the tag even if the view was made visible above.
            if (!TextUtils.isEmpty(tagString)) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
                viewHolder.tagText.setAppText(tagString);
            } else {
                viewHolder.tagText.setVisibility(View.GONE);
            }

            // Fills avatar slots 0 to 2 in member order, skipping null users and empty avatar
            // URLs; k counts the slots filled, and members seen after the third slot is filled are
            // ignored. Example: for members A, B (no URL), C, D and E, the slots show A, C and D.
            if (group.members != null && !group.members.isEmpty()) {
                List<UserInfo> members = group.members;
                int k = 0;
                for (int j = 0; j < members.size(); j++) {
                    UserInfo user = members.get(j);
                    if (k == 0) {
                        if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
                            showAvatar(viewHolder.memberAvatars[0], user.avatarUrl);
                            k++;
                        }
                    } else if (k == 1) {
                        if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
                            showAvatar(viewHolder.memberAvatars[1], user.avatarUrl);
                            k++;
                        }
                    } else if (k == 2) {
                        if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
                            showAvatar(viewHolder.memberAvatars[2], user.avatarUrl);
                            k++;
                        }
                    }
                }
            } else {
                // A group with no members hides all three avatar slots.
                for (int j = 0; j < viewHolder.memberAvatars.length; j++) {
                    viewHolder.memberAvatars[j].setVisibility(View.GONE);
                }
            }

            viewHolder.container.setOnClickListener(new FamRecommendClickListener(this, group));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        View view = null;

        // getItemViewType returns only 0 or 1, so one of the two layouts is inflated here.
        if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.awq, parent, false);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.awr, parent, false);
        }

        holder = new FamRecommendAdapter.GroupViewHolder(view, type);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the separate type-0 layout.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ShapeImageView groupIcon;
        public LMTextView nameText;
        public LMTextView tagText;
        /**
         * Three fixed slots, whose indices match the k counter used during binding.
         */
        public ShapeImageView[] memberAvatars = new ShapeImageView[3];

        public int viewType;

        public GroupViewHolder(View itemView, int viewType) {
            super(itemView);

            // The same id lookups run for both view types whatever the inflated layout holds; a
            // view absent from a layout comes back null.
            container = itemView.findViewById(R.id.mdh);

            groupIcon = (ShapeImageView) itemView.findViewById(R.id.czo);
            nameText = (LMTextView) itemView.findViewById(R.id.dap);
            tagText = (LMTextView) itemView.findViewById(R.id.dbc);
            memberAvatars[0] = (ShapeImageView) itemView.findViewById(R.id.dbm);
            memberAvatars[1] = (ShapeImageView) itemView.findViewById(R.id.dbn);
            memberAvatars[2] = (ShapeImageView) itemView.findViewById(R.id.dbo);

            this.viewType = viewType;
        }
    }

    /**
     * Sets the slot visible before loading, because an earlier bind of a group with no members may
     * have hidden it.
     */
    public final void showAvatar(ShapeImageView view, String strUrl) {
        view.setVisibility(View.VISIBLE);
        view.loadImage(strUrl, R.drawable.bzd);
    }
}

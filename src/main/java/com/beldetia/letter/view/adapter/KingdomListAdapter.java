/*
 * Lists families, each row showing the group name, logo, member count, the name of the first tag
 * and up to three member avatars. Most fields come from the family's group detail. The profile
 * name replaces the basic name when a profile exists, and the tag name is looked up by id in the
 * GroupTagRepository singleton. Avatar slots are filled in member order, skipping members without
 * an avatar URL, and the row click goes to a TableNames listener built with this adapter and the
 * family.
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
import app.widget.TextHelper;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class KingdomListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MyFamInfo> families;

    public KingdomListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so the row count is zero until families are added.
        families = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (families != null)
            return families.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FamViewHolder fvh = (FamViewHolder) holder;
        final MyFamInfo fam = families.get(position);
        fvh.nameText.setAppText(fam.groupDetail.basic.name);
        // The badge is hidden on every bind and never shown here.
        fvh.badge.setVisibility(View.GONE);
        GroupDetailBo group = fam.groupDetail;
        if (group != null && group.getProfile() != null) {
            if (fvh.avatar != null) {
                fvh.avatar.loadImage(fam.groupDetail.getProfile().logoUrl, R.drawable.bzd);
            }
        }

        GroupDetailBo detail = fam.groupDetail;
        if (detail != null) {
            if (detail.getProfile() != null) {
                // When a profile exists its name replaces the basic name set above.
                fvh.nameText.setAppText(detail.getProfile().name);
            }
            List<UserInfo> userInfoList = fam.members;
            // The count view appears only when the member list is non-empty, yet its text comes
            // from memberCount, not from the list size.
            if (userInfoList != null && userInfoList.size() > 0) {
                fvh.countText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                TextHelper.setAppTextFromBuilder(sb, detail.memberCount, "", fvh.countText);
            }
            // family tag
            String groupTag = "";
            List<GroupTagInfo> arrTag = detail.tags;
            if (arrTag != null && !arrTag.isEmpty()) {
                fvh.tagText.setVisibility(View.VISIBLE);
                int[] table = GroupTagRepository.GROUP_IDS;
                // Only the first tag's id is looked up.
                groupTag = GroupTagRepository.InstanceHolder.instance.findNameById(arrTag.get(0).tagId);
            }

            // Right-to-left layouts use a separate tag background drawable.
            if (LocaleUtils.isRtlLayout()) {
                fvh.tagText.setBackgroundResource(R.drawable.alc);
            } else {
                fvh.tagText.setBackgroundResource(R.drawable.alb);
            }
            // An empty name, from no tags or an empty lookup result, hides the tag view even if it
            // was made visible above.
            if (!TextUtils.isEmpty(groupTag)) {
                fvh.tagText.setVisibility(View.VISIBLE);
                fvh.tagText.setAppText(groupTag);
            } else {
                fvh.tagText.setVisibility(View.GONE);
            }
        }
        // family info
        List<UserInfo> userInfoArray = fam.members;
        // With no members, all three avatar slots are hidden.
        if (userInfoArray == null || userInfoArray.isEmpty()) {
            // hide all
            for (int i = 0, n = fvh.tagViews.length; i < n; ++i) {
                fvh.tagViews[i].setVisibility(View.GONE);
            }
        } else {
            // c counts filled slots and only advances after an avatar loads; members that are null
            // or lack an avatar URL are skipped with continue, as are all members once three slots
            // are filled. Example: members A, B without URL, C, D, E fill the slots with A, C and
            // D, and E is skipped.
            int c = 0;
            for (int i = 0, size = userInfoArray.size(); i < size; ++i) {
                UserInfo item = userInfoArray.get(i);
                switch (c) {
                    case 0:
                        if (item != null && !TextUtils.isEmpty(item.avatarUrl)) {
                            loadTagImage(fvh.tagViews[0], item.avatarUrl);
                        } else {
                            continue;
                        }
                        break;
                    case 1:
                        if (item != null && !TextUtils.isEmpty(item.avatarUrl)) {
                            loadTagImage(fvh.tagViews[1], item.avatarUrl);
                        } else {
                            continue;
                        }
                        break;
                    case 2:
                        if (item != null && !TextUtils.isEmpty(item.avatarUrl)) {
                            loadTagImage(fvh.tagViews[2], item.avatarUrl);
                        } else {
                            continue;
                        }
                        break;
                    default:
                        continue;
                }
                c++;
            }
        }
        // A new click listener is attached on each bind so it refers to the family now shown in
        // this row.
        fvh.rootView.setOnClickListener(new TableNames(this, fam));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.awr, parent, false);
        return new FamViewHolder(view, viewType);
    }

    /**
     * Shows the slot and loads the image with the same placeholder as the logo.
     */
    public final void loadTagImage(ShapeImageView sv, String url) {
        sv.setVisibility(View.VISIBLE);
        sv.loadImage(url, R.drawable.bzd);
    }

    public static class FamViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ShapeImageView avatar;
        public LMTextView nameText;
        public LMTextView tagText;
        public LMTextView countText;
        /**
         * Three fixed avatar slots, matching the three cases of the fill loop in onBindViewHolder.
         */
        public ShapeImageView[] tagViews = new ShapeImageView[3];
        public ShapeImageView badge;

        public FamViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = (View) itemView.findViewById(R.id.mdh);
            avatar = (ShapeImageView) itemView.findViewById(R.id.czo);
            nameText = (LMTextView) itemView.findViewById(R.id.dap);
            tagText = (LMTextView) itemView.findViewById(R.id.dbc);
            countText = (LMTextView) itemView.findViewById(R.id.dbq);
            tagViews[0] = (ShapeImageView) itemView.findViewById(R.id.dbm);
            tagViews[1] = (ShapeImageView) itemView.findViewById(R.id.dbn);
            tagViews[2] = (ShapeImageView) itemView.findViewById(R.id.dbo);
            badge = (ShapeImageView) itemView.findViewById(R.id.gi);
        }
    }
}

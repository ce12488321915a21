/*
 * Renders a list of MyFamInfo rows, where each row's type field is also its view type. Types 1 and
 * 3 show a group card with cover image, name, member count, first tag and up to four member
 * avatars; type 4 shows a count line; types 2 and 5 inflate layouts that binding leaves as they
 * are. onCreateViewHolder picks the layout from the type, and GroupViewHolder looks up only the
 * views that layout holds, so binding must touch only the fields filled for that type. Clicks on
 * card rows go to listener objects built from this adapter and the row, and the public editable
 * flag is read during binding.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listener.GroupTagRepository;
import app.res.ResourceProvider;
import app.util.LocaleUtils;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import data.model2.ItemParams;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class NewGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MyFamInfo> groups;
    /**
     * Read only while binding type 1 rows to decide the join badge, so rows already on screen keep
     * their old badge until they are bound again.
     */
    public boolean editable;
    public OnGroupActionListener listener;

    public NewGroupAdapter(Context context, List<MyFamInfo> data) {
        this.context = context;
        this.groups = data;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never asks for a position in it.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The values returned here must match the branches in onCreateViewHolder and
        // GroupViewHolder, because all three switch on the same numbers.
        return groups.get(position).type;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RemoteImageView avatar;
        public LMTextView nameText;
        public LMTextView infoText;
        public LMTextView tagText;
        public TextView countText;
        public LMTextView badgeText;
        /**
         * Four fixed slots that the bind loops fill in order with members who have an avatar.
         */
        public ShapeImageView[] avatars = new ShapeImageView[4];


        public GroupViewHolder(View view, int viewType) {
            super(view);
            // Types 1 and 3 both inflate item_group, so both get the full set of card views;
            // holders built for other types leave these fields null.
            if (viewType == 1 || viewType == 3) {
                rootView = view.findViewById(R.id.layout);
                avatar = view.findViewById(R.id.bg_image);
                nameText = view.findViewById(R.id.name_text);
                tagText = view.findViewById(R.id.tag_text);
                infoText = view.findViewById(R.id.info_text);
                avatars[0] = view.findViewById(R.id.avatar1);
                avatars[1] = view.findViewById(R.id.avatar2);
                avatars[2] = view.findViewById(R.id.avatar3);
                avatars[3] = view.findViewById(R.id.avatar4);
                badgeText = view.findViewById(R.id.badge_text);
            } else if (viewType == 2) {
                LMTextView newGroupText = view.findViewById(R.id.new_group_text);
            } else if (viewType == 4) {
                // The count row fills only countText, which is the one view the type 4 binding
                // uses.
                countText = view.findViewById(R.id.center_text);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds a GroupViewHolder for every type, so this cast holds for all
        // rows.
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        MyFamInfo info = groups.get(position);
        if (info == null) {
            return;
        }

        if (info.type == 4) {
            // The count text is set only when extra is an ItemParams, and its extraF value is the
            // format argument of the group_count string.
            if (info.extra != null && info.extra instanceof ItemParams) {
                ItemParams itemParams = (ItemParams) info.extra;
                groupHolder.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.group_count, itemParams.extraF));
            }
        } else if (info.type == 1) {
            groupHolder.rootView.setOnClickListener(new ChatActivityWrapper(this, info));
            // The badge shows only when all four conditions hold: group status 0, adapter
            // editable, joinState 0 and showBadge set. For example, with editable false every row
            // hides it.
            groupHolder.badgeText.setVisibility(info.group.getStatus() == 0 && editable && info.group.joinState == 0 && info.showBadge ? View.VISIBLE : View.GONE);
            groupHolder.badgeText.setOnClickListener(new ConfirmClickListener(this, info));

            loadAvatar(groupHolder, info);
            bindGroupText(groupHolder, info);
            // index counts the slots already filled and i walks the members. A null member or one
            // without an avatar hits continue, which skips index++, so the next member tries the
            // same slot. For example, members [A, B without avatar, C] put A in slot 0 and C in
            // slot 1. Once index reaches 4 no case matches, so later members are not bound.
            if (info.members != null && !info.members.isEmpty()) {
                int index = 0;
                for (int i = 0; i < info.members.size(); i++) {
                    UserInfo user = info.members.get(i);
                    switch (index) {
                        case 0:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                // The owner id is passed so that bindMember can give the owner's
                                // avatar a border.
                                bindMember(groupHolder.avatars[0], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 1:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[1], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 2:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[2], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 3:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[3], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                    }
                    index++;
                }
            } else {
                // With no members, all four avatar slots are hidden.
                for (int i = 0; i < groupHolder.avatars.length; i++) {
                    groupHolder.avatars[i].setVisibility(View.GONE);
                }
            }
        } else if (info.type == 3) {
            // Type 3 rows bind the same card content as type 1, but use a different click listener
            // and have no badge handling.
            groupHolder.rootView.setOnClickListener(new CancelClickListener2(this, info));
            loadAvatar(groupHolder, info);
            bindGroupText(groupHolder, info);
            if (info.members != null && !info.members.isEmpty()) {
                int index = 0;
                for (int i = 0; i < info.members.size(); i++) {
                    UserInfo user = info.members.get(i);
                    switch (index) {
                        case 0:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[0], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 1:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[1], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 2:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[2], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                        case 3:
                            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                                bindMember(groupHolder.avatars[3], user, info.group.ownerId);
                            } else {
                                continue;
                            }
                            break;
                    }
                    index++;
                }
            } else {
                for (int i = 0; i < groupHolder.avatars.length; i++) {
                    groupHolder.avatars[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes the slot visible and gives it a 1-unit border in a fixed colour when the user's uid
     * equals str (the owner id), or a zero border otherwise. It then loads the avatar with a
     * placeholder.
     */
    public final void bindMember(ShapeImageView shapeImageView, UserInfo user, String str) {
        shapeImageView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(str, user.uid)) {
            // decode the obfuscated border color
            byte[] encoded = {42, 113, 79, 113, 74, 116, 57, 5, 75};
            byte[] mask = {9, 55};
            // The two mask bytes are applied in turn: k goes back to 0 when it reaches the mask
            // length, so each encoded byte is XORed with mask[0] or mask[1] by its position.
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
            }
            shapeImageView.setBorder(1, Color.parseColor(new String(encoded, StandardCharsets.UTF_8)));
        } else {
            // The border must be cleared here because a recycled slot may have shown the owner
            // before.
            shapeImageView.setBorder(0, 0);
        }
        shapeImageView.loadImage(user.avatar, R.drawable.img_placeholder);
    }


    /**
     * Returns without loading anything when the row, its group or the group info is null. The
     * avatar view is null on holders not built for types 1 or 3, which the last check covers.
     */
    public final void loadAvatar(GroupViewHolder groupHolder, MyFamInfo model) {
        if (model == null) {
            return;
        }
        GroupDetailBo groupDetail = model.group;
        if (groupDetail == null) {
            return;
        }
        if (groupDetail.getGroupInfo() == null) {
            return;
        }
        if (groupHolder.avatar != null) {
            groupHolder.avatar.loadImage(model.group.getGroupInfo().avatar, R.drawable.group_placeholder);
        }
    }

    /**
     * Does nothing without a group. The name is set only when group info exists, while infoText is
     * always shown and filled from memberCount through TextHelper with an empty suffix.
     */
    public final void bindGroupText(GroupViewHolder holder, MyFamInfo info) {
        GroupDetailBo groupBo = info.group;
        if (groupBo != null) {
            if (groupBo.getGroupInfo() != null) {
                holder.nameText.setAppText(groupBo.getGroupInfo().name);
            }
            holder.infoText.setVisibility(View.VISIBLE);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), groupBo.memberCount, "", holder.infoText);
            String tagName = "";
            List<GroupTagInfo> tags = groupBo.tags;
            if (tags != null && !tags.isEmpty()) {
                holder.tagText.setVisibility(View.VISIBLE);
                // Only the first tag's id is looked up in the shared GroupTagRepository instance.
                // tagText may be made visible here and then hidden below if the lookup returns an
                // empty name.
                tagName = GroupTagRepository.InstanceHolder.instance.findNameById(tags.get(0).tagId);
            }
            // The tag background uses a mirrored drawable for right-to-left layouts.
            if (LocaleUtils.isRtlLayout()) {
                holder.tagText.setBackgroundResource(R.drawable.bg_group_tag_rtl);
            } else {
                holder.tagText.setBackgroundResource(R.drawable.bg_group_tag);
            }
            // The final visibility depends only on tagName, so a group with no tags ends with the
            // tag hidden.
            if (!TextUtils.isEmpty(tagName)) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setAppText(tagName);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 share item_group, and only onBindViewHolder treats them differently.
        View layout = null;
        if (viewType == 4) {
            layout = LayoutInflater.from(context).inflate(R.layout.item_group_count, parent, false);
        } else if (viewType == 1) {
            layout = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        } else if (viewType == 2) {
            layout = LayoutInflater.from(context).inflate(R.layout.item_new_group, parent, false);
        } else if (viewType == 3) {
            layout = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        } else if (viewType == 5) {
            layout = LayoutInflater.from(context).inflate(R.layout.item_group_extra, parent, false);
        }

        return new GroupViewHolder(layout, viewType);
    }


    /**
     * Callbacks a host can supply through the public listener field.
     */
    public interface OnGroupActionListener {
        void onGroupClick(GroupDetailBo groupBo);

        void onMemberClick(MyFamInfo info);

        void onGroupEdit(GroupDetailBo groupBo);
    }

}

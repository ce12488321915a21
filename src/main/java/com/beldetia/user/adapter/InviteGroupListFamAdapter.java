/*
 * Shows MyFamInfo entries, where each entry's own viewType picks the row. Type 1 is a group row,
 * and any other value inflates a second layout that is never bound. A group row shows the group
 * icon, name, member count, first tag name and up to four member avatars. The owner's avatar gets
 * a one-pixel border. FamViewHolder looks up views only for type 1, which is why binding is
 * limited to holders of that type.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.TextHelper;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.chat.listener.GroupTagRepository;
import app.util.LocaleUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class InviteGroupListFamAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Kept as the reference passed in, not copied; null means zero rows. getItemViewType reads it
     * without a check, so it is only called for positions below getItemCount.
     */
    public List<MyFamInfo> button_relations;
    public FamSelectListener listener;

    public interface FamSelectListener {
        void onSelctFam(FamViewHolder holder);
    }

    public InviteGroupListFamAdapter(Context context, List<MyFamInfo> list) {
        this.context = context;
        this.button_relations = list;
    }

    @Override
    public int getItemCount() {
        if (button_relations != null) {
            return button_relations.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the data itself, and every value other than 1 uses the second
        // layout.
        return button_relations.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewA = null;
        if (viewType == 1) {
            viewA = LayoutInflater.from(context).inflate(R.layout.ayw, parent, false);
        } else {
            viewA = LayoutInflater.from(context).inflate(R.layout.awp, parent, false);
        }
        // The type is handed to the holder so that it looks up group-row views only for type 1.
        final FamViewHolder holder = new FamViewHolder(viewA, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamViewHolder viewHolder = (FamViewHolder) holder;
        final MyFamInfo famInfo = button_relations.get(position);
        // A null entry or a row of another type is left unbound.
        if (viewHolder.getItemViewType() == 1 && famInfo != null) {
            // The click handler receives the adapter and this entry.
            viewHolder.container.setOnClickListener(new FamItemClickListener(this, famInfo));
            //设置头像
            final GroupDetailBo detailBo = famInfo.groupDetail;
            // The icon loads only when the group detail and its info both exist, with bzb as the
            // placeholder.
            if (detailBo != null && detailBo.getGroupInfo() != null && viewHolder.avatar != null) {
                viewHolder.avatar.loadImage(famInfo.groupDetail.getGroupInfo().iconUrl, R.drawable.bzb);
            }

            if (detailBo != null) {
                if (detailBo.getGroupInfo() != null) {
                    viewHolder.nameView.setAppText(detailBo.getGroupInfo().name);
                }
                viewHolder.infoView.setVisibility(View.VISIBLE);
                // The info view is shown whenever detail exists, with text built from memberCount
                // and an empty string.
                TextHelper.setAppTextFromBuilder(new StringBuilder(), detailBo.memberCount, "", viewHolder.infoView);
                String tagName = "";
                final List<GroupTagInfo> tags = detailBo.tags;
                if (tags != null && !tags.isEmpty()) {
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    // Only the first tag is used, and its name is looked up by id in the shared
                    // GroupTagRepository.
                    tagName = GroupTagRepository.InstanceHolder.instance.findNameById(tags.get(0).tagId);
                }
                // The tag background follows layout direction, with alc for right-to-left and alb
                // otherwise.
                if (LocaleUtils.isRtlLayout()) {
                    viewHolder.tagView.setBackgroundResource(R.drawable.alc);
                } else {
                    viewHolder.tagView.setBackgroundResource(R.drawable.alb);
                }

                // Visibility is decided finally here: an empty looked-up name hides the tag even
                // after it was shown above.
                if (!TextUtils.isEmpty(tagName)) {
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setAppText(tagName);
                } else {
                    viewHolder.tagView.setVisibility(View.GONE);
                }
            }
            final List<UserInfo> users = famInfo.members;
            // With no members, all four avatar slots are hidden.
            if (users == null || users.isEmpty()) {
                for (int t = 0; t < viewHolder.avatars.length; t++) {
                    viewHolder.avatars[t].setVisibility(View.GONE);
                }
            } else {
                // count is the next free avatar slot. A member with null info or an empty
                // avatarUrl is skipped without using a slot. For members [A with no URL, B, C, D,
                // E, F], B goes to slot 0 and E to slot 3, and F reaches the default branch and is
                // ignored. Slots after the last bound member are not changed here.
                int count = 0;
                for (int i = 0; i < users.size(); i++) {
                    UserInfo info = users.get(i);
                    switch (count) {
                        case 0:
                            if (info != null && !TextUtils.isEmpty(info.avatarUrl)) {
                                bindMember(viewHolder.avatars[0], info,famInfo.groupDetail.ownerId);
                            } else {
                                // This continue applies to the for loop, so the slot counter stays
                                // the same for the next member.
                                continue;
                            }
                            count++;
                            break;
                        case 1:
                            if (info != null && !TextUtils.isEmpty(info.avatarUrl)) {
                                bindMember(viewHolder.avatars[1], info,famInfo.groupDetail.ownerId);
                            } else {
                                continue;
                            }
                            count++;
                            break;
                        case 2:
                            if (info != null && !TextUtils.isEmpty(info.avatarUrl)) {
                                bindMember(viewHolder.avatars[2], info,famInfo.groupDetail.ownerId);
                            } else {
                                continue;
                            }
                            count++;
                            break;

                        case 3:
                            if (info != null && !TextUtils.isEmpty(info.avatarUrl)) {
                                bindMember(viewHolder.avatars[3], info,famInfo.groupDetail.ownerId);
                            } else {
                                continue;
                            }
                            count++;
                            break;
                        // After four members are bound, the remaining iterations do nothing.
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a member whose userId matches ownerId gets
     * the width-1 border in the decoded color. Every other member has its border cleared with zero
     * width and color. The image loads afterwards with bzd as the placeholder.
     */
    public final void bindMember(ShapeImageView imageView, UserInfo info,String ownerId) {
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(ownerId, info.userId)) {
            int width = 1;
            imageView.setBorder(width, Color.parseColor(
                    decode(new byte[]{-46, 123, -73, 123, -78, 126, -63, 15, -77}, new byte[]{-15, 61})));
        } else {
            imageView.setBorder(0, 0);
        }
        imageView.loadImage(info.avatarUrl, R.drawable.bzd);
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key repeats by resetting k to 0; the array is XORed in place, and the caller passes
        // a fresh array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * For type 1, looks up the container, icon, name, tag, info and four avatar views. For any
     * other type, every field stays null and the array holds four nulls.
     */
    public static class FamViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public RemoteImageView avatar;
        public LMTextView nameView;
        public LMTextView tagView;
        public LMTextView infoView;
        /**
         * Fixed at four, matching the four cases of the member switch in onBindViewHolder.
         */
        public ShapeImageView[] avatars = new ShapeImageView[4];

        public FamViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 1) {
                container = (View) itemView.findViewById(R.id.mdh);
                avatar = (RemoteImageView) itemView.findViewById(R.id.czo);
                nameView = (LMTextView) itemView.findViewById(R.id.dap);
                tagView = (LMTextView) itemView.findViewById(R.id.dbc);
                infoView = (LMTextView) itemView.findViewById(R.id.dbq);
                avatars[0] = (ShapeImageView) itemView.findViewById(R.id.dbm);
                avatars[1] = (ShapeImageView) itemView.findViewById(R.id.dbn);
                avatars[2] = (ShapeImageView) itemView.findViewById(R.id.dbo);
                avatars[3] = (ShapeImageView) itemView.findViewById(R.id.dbp);
            } else {
               TextView suggestionTitle = (TextView)itemView.findViewById(R.id.bzf);
            }

        }
    }
}

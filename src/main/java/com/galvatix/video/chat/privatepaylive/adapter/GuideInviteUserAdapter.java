/*
 * Lists users who can be invited in a RecyclerView, each row showing avatar, name, description, a
 * one-based rank and a check icon. The owner fills the public items list, and each bind reads one
 * GuideInviteBean. A tap flips that bean's selected flag and swaps the check icon in place without
 * notifying the adapter. The selection therefore lives in the beans themselves, and whoever holds
 * the same bean objects reads the choices from them.
 */
package com.galvatix.video.chat.privatepaylive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GuideInviteUserAdapter extends RecyclerView.Adapter {

    /**
     * The owning fragment fills this list; row taps change the beans stored in it.
     */
    public final List<GuideInviteBean> items = new ArrayList<>();

    public final Context context;

    public GuideInviteUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideInviteUserViewHolder(
                LayoutInflater.from(context).inflate(R.layout.aym, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuideInviteUserViewHolder userViewHolder = (GuideInviteUserViewHolder) holder;
        // There is no bounds check here, so position must lie within items.
        GuideInviteBean guideInviteBean = items.get(position);
        userViewHolder.avatar.displayImage(guideInviteBean.avatarUrl, R.drawable.bzd);
        userViewHolder.nameText.setAppText(guideInviteBean.name);
        userViewHolder.descText.setAppText(guideInviteBean.description);
        // Positions 0 to 8 show ranks 1 to 9 with a decoded prefix in front; from position 9 (rank
        // 10) onward only the number is shown.
        if (position < 9) {
            LMTextView indexText = userViewHolder.indexText;
            StringBuilder builder = new StringBuilder();
            // XOR-decode the prefix shown before single-digit positions
            byte[] data = {88};
            // The loop runs once, over the single data byte, so only key[0] is applied; keyIndex
            // would wrap to 0 on reaching 2.
            byte[] key = {104, -12};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            // The bytes are read as UTF-8 and followed by position + 1; for example, position 2
            // shows the prefix and then 3.
            indexText.setAppText(builder.append(new String(data, StandardCharsets.UTF_8))
                    .append(position + 1).toString());
        } else {
            userViewHolder.indexText.setAppText(String.valueOf(position + 1));
        }
        // The icon is set on every bind, so a recycled row never keeps the previous bean's check
        // state.
        userViewHolder.checkIcon.setImageRes(guideInviteBean.selected ? R.drawable.ece : R.drawable.ecf);
        // Flips the bound bean and updates only this row's icon, with no rebind; later binds of
        // this row show the new state.
        userViewHolder.rootView.setOnClickListener(v -> {
            guideInviteBean.selected = !guideInviteBean.selected;
            userViewHolder.checkIcon.setImageRes(guideInviteBean.selected ? R.drawable.ece
                    : R.drawable.ecf);
        });
    }

    /**
     * Looks up the six row views once per inflated layout.
     */
    public static class GuideInviteUserViewHolder extends RecyclerView.ViewHolder {

        public final LMTextView descText;

        public final LMTextView indexText;

        public final LMTextView nameText;

        public final ShapeImageView avatar;

        public final ShapeImageView checkIcon;

        public final View rootView;

        public GuideInviteUserViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.asa);
            checkIcon = itemView.findViewById(R.id.evp);
            avatar = itemView.findViewById(R.id.evj);
            nameText = itemView.findViewById(R.id.kpl);
            descText = itemView.findViewById(R.id.kft);
            indexText = itemView.findViewById(R.id.kfu);
        }
    }
}

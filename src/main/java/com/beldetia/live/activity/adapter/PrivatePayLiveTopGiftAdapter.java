/*
 * Shows guide invite entries with avatar, name and description, plus an action icon and an enabled
 * state chosen by ExclusiveListFragment's invited and pending checks on the entry id. Every row's
 * click goes to a SwitchClickListener built with this adapter, the entry and the value 4.
 */
package com.beldetia.live.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.SwitchClickListener;
import app.share.ExclusiveListFragment;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public
class PrivatePayLiveTopGiftAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty, so getItemCount never sees null; callers fill the list.
     */
    public List<GuideInviteBean> guideInvites = new ArrayList<>();

    public PrivatePayLiveTopGiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return guideInvites.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrivatePayLiveTopGiftViewHolder viewHolder = (PrivatePayLiveTopGiftViewHolder) holder;
        // A position past the list leaves the holder exactly as it was.
        if (guideInvites.size() > position) {
            GuideInviteBean guideInviteBean = guideInvites.get(position);
            viewHolder.avatarView.displayImage(guideInviteBean.avatarUrl, R.drawable.bzd);
            viewHolder.nameView.setAppText(guideInviteBean.name);
            viewHolder.priceView.setAppText(guideInviteBean.description);
            // Shown entries get a disabled row, visible invite text and one icon; the other branch
            // hides the text, picks the icon by the pending check and enables the row. Both
            // branches set visibility and enabled state, so a recycled row never keeps the
            // previous entry's state.
            if (ExclusiveListFragment.isInvited(guideInviteBean.id)){
                viewHolder.rootView.setEnabled(false);
                viewHolder.inviteTextView.setAppText(R.string.dwz);
                viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                viewHolder.actionIcon.setImageResource(R.drawable.dpy);
            }else{
                viewHolder.inviteTextView.setVisibility(View.GONE);
                if (!ExclusiveListFragment.isPending(guideInviteBean.id)){
                    viewHolder.actionIcon.setImageResource(R.drawable.eka);
                }else{
                    viewHolder.actionIcon.setImageResource(R.drawable.dpx);
                }
                viewHolder.rootView.setEnabled(true);
            }
            viewHolder.rootView.setOnClickListener(new SwitchClickListener(this, guideInviteBean, 4));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the parent's layout params apply to
        // the row.
        return new PrivatePayLiveTopGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.azb, parent, false));
    }

    public static class PrivatePayLiveTopGiftViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ShapeImageView avatarView;
        public BitmapGuardImageView actionIcon;
        public LMTextView nameView;
        public LMTextView inviteTextView;
        public View statusView;
        public View badgeView;
        public final LMTextView priceView;

        public PrivatePayLiveTopGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.duj);
            nameView = itemView.findViewById(R.id.lmd);
            inviteTextView = itemView.findViewById(R.id.txt_invite);
            actionIcon = itemView.findViewById(R.id.dta);
            statusView = itemView.findViewById(R.id.faj);
            badgeView = itemView.findViewById(R.id.fic);
            // Name width is capped at the real screen width minus 200dp, for example 1080 - 600 =
            // 480 pixels at a density of 3.
            nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200.0F));
            priceView = itemView.findViewById(R.id.khz);
        }
    }
}

/*
 * Lists invite candidates for sharing, each shown with an avatar, a name, an optional level badge
 * and a selection radio. A row's joined flag acts as its selected state; selectAll and
 * clearSelection flip it only for rows that are not invited, then redraw every row. Binding reads
 * shareType and maxCount to decide how a row looks and whether it can be tapped. Taps go to a
 * ClickDispatcher with code 15.
 */
package com.melvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserProfile;

import app.service.provider.ProviderFacade;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.melvono.fragment.PlayleyUserShareListFragment;
import com.plusme.live.R;

import app.dialog6.TextValidator;

import app.click.ClickDispatcher;

import app.params.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import app.util3.ScreenUtils;

public class EllatiaShareListAdapter extends RecyclerView.Adapter {

	public final List<VcallInviteAdapter.InviteItem> items = new ArrayList<>();
	public final List<VcallInviteAdapter.InviteItem> pendingItems = new ArrayList<>();
	public Context context;
	public LayoutInflater inflater;
	public PlayleyUserShareListFragment.ShareCallback shareListener;
	public int shareType;
	public int maxCount;

	public EllatiaShareListAdapter(Context context, int shareType, int maxCount, PlayleyUserShareListFragment.ShareCallback shareListener) {
		this.context = context;
		this.shareType = shareType;
		this.inflater = LayoutInflater.from(context);
		this.shareListener = shareListener;
		this.maxCount = maxCount;
		this.setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row's hashCode is returned as its stable id, matching the setHasStableIds call in
		// the constructor.
		return this.items.get(position).hashCode();
	}


	/**
	 * Unselects every row whose invited flag is false, while invited rows keep their joined value.
	 * Example: rows {invited, joined} and {not invited, joined} become {invited, joined} and {not
	 * invited, not joined}.
	 */
	public void clearSelection() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (!items.get(i).invited) {
				items.get(i).joined = false;
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * Mirrors clearSelection by marking every not-invited row as joined, then redraws all rows
	 * because any of them may have changed.
	 */
	public void selectAll() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (!items.get(i).invited) {
				items.get(i).joined = true;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		EllatiaShareListViewHolder viewHolder = (EllatiaShareListViewHolder) holder;

		VcallInviteAdapter.InviteItem item = items.get(position);
		// A null row shows the empty placeholder layout instead of the content layout.
		if (item == null) {
			viewHolder.contentLayout.setVisibility(View.GONE);
			viewHolder.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.emptyLayout.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);


			// The level badge appears only while the provider flag is on, and its background, icon
			// and text all come from item.badgeType.
			if (ProviderFacade.isEnabledFlag()) {
				viewHolder.levelContainer.setBackgroundResource(TextValidator.getLevelBackgroundRes(item.badgeType));
				viewHolder.levelIcon.setImageResource(TextValidator.getLevelIconRes(item.badgeType));
				viewHolder.levelText.setAppText(TextValidator.getLevelText(item.badgeType));
				viewHolder.levelContainer.setVisibility(View.VISIBLE);
			} else {
				viewHolder.levelContainer.setVisibility(View.GONE);
			}
			// The frame badge is bound from item.level whether or not the level badge above is
			// shown.
			TextValidator.bindBadge(viewHolder.frameView, item.level);
			viewHolder.avatar.loadImage(item.avatarUrl, R.drawable.bzd);
			viewHolder.nameView.setAppText(item.displayName);

			// A row counts as done when joined is set or when maxCount is 0 or below: it gets the
			// dnh radio and color abv, it is marked not clickable, and the invite text is hidden.
			// Otherwise an invited row shows eeo and a fresh row shows eep, both clickable with
			// color pr.
			if (item.joined || maxCount <= 0) {
				viewHolder.radioView.setImageResource(R.drawable.dnh);
				viewHolder.contentLayout.setClickable(false);
				viewHolder.inviteView.setVisibility(View.GONE);
				ViewHelper.setTextColorRes(R.color.abv, viewHolder.nameView);
			} else {
				if (item.invited) {
					viewHolder.radioView.setImageResource(R.drawable.eeo);
					ViewHelper.setTextColorRes(R.color.pr, viewHolder.nameView);
					viewHolder.inviteView.setVisibility(View.GONE);
					viewHolder.contentLayout.setClickable(true);
				} else {
					viewHolder.radioView.setImageResource(R.drawable.eep);
					ViewHelper.setTextColorRes(R.color.pr, viewHolder.nameView);
					viewHolder.inviteView.setVisibility(View.GONE);
					viewHolder.contentLayout.setClickable(true);
				}
			}
			// A new dispatcher is made on each bind, so a tap reports the item that is currently
			// in this holder, together with code 15.
			viewHolder.contentLayout.setOnClickListener(new ClickDispatcher(this, item, 15));

			// The tag badge is limited to share type 2 and to rows whose status
			// UserProfile.isTagged accepts; every other row hides it, so recycled holders do not
			// keep it.
			if (shareType == 2 && UserProfile.hasBoth(item.status)) {
				viewHolder.ixroLix.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ixroLix.setVisibility(View.GONE);
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.bek, null);
		return new EllatiaShareListViewHolder(convertView);
	}

	public static class EllatiaShareListViewHolder extends RecyclerView.ViewHolder {

		public ShapeImageView avatar;
		public LMTextView nameView;
		public LMTextView inviteView;
		public BitmapGuardImageView ixroLix;
		public BitmapGuardImageView radioView;
		public View contentLayout;
		public View emptyLayout;
		public BitmapGuardImageView frameView;
		public View levelContainer;
		public BitmapGuardImageView levelIcon;
		public LMTextView levelText;

		public EllatiaShareListViewHolder(@NonNull View itemView) {
			super(itemView);
			this.avatar = itemView.findViewById(R.id.duj);
			this.nameView = itemView.findViewById(R.id.lmd);
			this.inviteView = itemView.findViewById(R.id.txt_invite);
			this.ixroLix = itemView.findViewById(R.id.dqm);
			this.radioView = itemView.findViewById(R.id.dta);
			this.contentLayout = itemView.findViewById(R.id.faj);
			this.emptyLayout = itemView.findViewById(R.id.fic);
			this.frameView = itemView.findViewById(R.id.dru);
			this.levelContainer = itemView.findViewById(R.id.eyx);
			this.levelText = itemView.findViewById(R.id.lhz);
			this.levelIcon = itemView.findViewById(R.id.doy);
			// Long names are capped at the screen's real width minus 200dp; for example, at 1080
			// px wide and density 3 that is 1080 - 600 = 480 px.
			this.nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200F));
		}
	}
}

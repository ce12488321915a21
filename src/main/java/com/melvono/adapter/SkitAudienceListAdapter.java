/*
 * Lists audience entries as CountdownItem rows, each with an avatar, a name, a badge and an
 * optional live countdown. Each holder owns at most one CountdownTimer: binding stops and drops
 * any old timer before it starts a new one or hides the time. SkitCountdownListener writes each
 * tick into the holder's time view. Clicks go to a SwitchClickListener with code 20.
 */
package com.melvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.checklist.SwitchClickListener;

import app.live.widget.AvatarView;

import app.flash.FlashTextView;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.dialog6.TextValidator;

import java.util.ArrayList;
import java.util.List;

import app.util.CountdownTimer;

import app.flash2.FlashStyle;

import app.countdown3.CountdownItem;

public class SkitAudienceListAdapter extends RecyclerView.Adapter {

	public AudienceClickListener listener;
	public final @NonNull Context context;
	public final @NonNull List<CountdownItem> audiences = new ArrayList<>();

	public SkitAudienceListAdapter(@NonNull Context context) {
		this.context = context;
		this.setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		return this.audiences.size();
	}

	@Override
	public long getItemId(int position) {
		// Positions past the end of the list fall back to RecyclerView's default id instead of
		// throwing.
		if (this.audiences.size() > position)
			return this.audiences.get(position).hashCode();
		return super.getItemId(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		SkitAudienceListViewHolder holder = (SkitAudienceListViewHolder) vh;
		// An out-of-range position leaves the holder as it was.
		if (this.audiences.size() > position) {
			CountdownItem userTable = this.audiences.get(position);
			// The click listener is attached before the null check, so a null row is still
			// clickable and passes a null item to the dispatcher.
			holder.itemLayout.setOnClickListener(new SwitchClickListener(this, userTable, 20));

			if (userTable != null) {
				// Rows with a positive duration get the gk background, and all others get aby.
				holder.itemLayout.setBackgroundResource(userTable.duration > 0 ? R.color.gk:R.color.aby);
				holder.avatarView.bindAvatar(userTable.desc, -1);
				holder.nameView.setText(userTable.icon);
				holder.nameView.setFlashConfig(FlashStyle.ofColor(0xFF000000, true));
				TextValidator.bindBadge(holder.badgeView, userTable.status);
				// getRemainingSeconds is read twice, and the second read is the value the timer
				// uses.
				if (userTable.getRemainingSeconds() > 0) {
					holder.timeView.setVisibility(View.VISIBLE);

					long duration = userTable.getRemainingSeconds();
					// The old timer's listener is cleared before it is stopped, so that timer no
					// longer holds a reference to this holder's SkitCountdownListener.
					if (holder.countdownTimer != null) {
						holder.countdownTimer.listener = null;
						holder.countdownTimer.stop();
						holder.countdownTimer = null;
					}

					// Seconds become milliseconds with a 1000 ms tick; for example, 90 remaining
					// seconds gives a 90000 ms timer that ticks once a second.
					holder.countdownTimer = new CountdownTimer(duration * 1000, 1000);
					holder.countdownTimer.listener = new SkitCountdownListener(holder);
					holder.countdownTimer.start();

				} else {
					// With no time left the label is hidden and any timer from an earlier bind is
					// stopped, so a reused holder does not keep counting.
					holder.timeView.setVisibility(View.GONE);
					if (holder.countdownTimer != null) {
						holder.countdownTimer.listener = null;
						holder.countdownTimer.stop();
						holder.countdownTimer = null;
					}
				}
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every row uses the same bde layout, since the adapter defines no view types.
		return new SkitAudienceListViewHolder(LayoutInflater.from(context).inflate(R.layout.bde, parent, false));
	}
	public interface AudienceClickListener {


	}
	public static class SkitAudienceListViewHolder extends RecyclerView.ViewHolder {

		public View itemLayout;
		public AvatarView avatarView;
		public FlashTextView nameView;
		public BitmapGuardImageView badgeView;
		public LMAppCompatTextView timeView;
		public CountdownTimer countdownTimer;

		public SkitAudienceListViewHolder(@NonNull View itemView) {
			super(itemView);
			this.itemLayout = itemView.findViewById(R.id.ins);
			this.avatarView = itemView.findViewById(R.id.lsd);
			this.nameView = itemView.findViewById(R.id.lft);
			this.badgeView = itemView.findViewById(R.id.jbj);
			this.timeView = itemView.findViewById(R.id.kfx);
		}
	}

}

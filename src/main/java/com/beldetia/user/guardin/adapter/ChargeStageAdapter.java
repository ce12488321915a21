/*
 * Shows one tab per charge group of a ChargeOrder in a RecyclerView, each sized so that all tabs
 * share the screen width. Binding compares each group with the order's default item to choose text
 * colour, background and divider visibility, and group index 2 gets its own styling. A tap is
 * handled by ChargeStageClickListener, which writes the chosen group back into the order and
 * re-binds every tab. Selection state therefore lives in the shared ChargeOrder, not in the
 * adapter.
 */
package com.beldetia.user.guardin.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.dialog5.ChargeOrder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class ChargeStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final ChargeOrder model;
	/**
	 * Applied to both sides of every tab, so each tab loses twice this value from its share of the
	 * screen width.
	 */
	public int horizontalMargin = ScreenUtils.dpToPixelsRounded(6.0F);

	/**
	 * Must be a PrivilegeBinder when set, because ChargeStageClickListener casts it to one on
	 * every tap.
	 */
	public OnStageSelectedListener stageListener;
	
	public ChargeStageAdapter(ChargeOrder model) {
		this.model = model;
	}

	@Override
	public int getItemCount() {
		return model.items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(AppManager.application).inflate(R.layout.aur, parent, false);

		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		// The width is only overwritten when the params are RecyclerView params and the list is
		// non-empty; the emptiness check also keeps the division below from dividing by zero.
		if (params != null && params instanceof RecyclerView.LayoutParams && model.items != null && !model.items.isEmpty()) {
			((RecyclerView.LayoutParams) params).rightMargin = ((RecyclerView.LayoutParams) params).leftMargin = horizontalMargin;

			// Example: on a 1080 px screen with three groups and a margin that rounds to 18 px,
			// each tab is 1080 / 3 - 36 = 324 px wide, and its two 18 px margins bring the row to
			// exactly 1080 px.
			params.width = ScreenUtils.getRealWidth() / model.items.size() - horizontalMargin * 2;
		}

		return new StageViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StageViewHolder viewHolder = (StageViewHolder)holder;
		final ChargeOrder.ChargeGroup model = this.model.items.get(position);
		// The selection is read from getDefaultItem on every bind instead of being stored per
		// holder, so notifyDataSetChanged after a tap is enough to move the highlight.
		ChargeOrder.ChargeGroup selected = this.model.getDefaultItem();
		boolean isSelected = selected != null && model.index == selected.index;

		// Group index 2 gets a different background and colour from the other groups, both when it
		// is selected and when it is not.
		final boolean isHot = model.index == 2;

		// A new listener is attached on each bind because holders are recycled across positions
		// and must capture the group they currently show.
		viewHolder.itemView.setOnClickListener(new ChargeStageClickListener(this, this.model, model));

		if (isSelected) {
			if (isHot) {
				viewHolder.stageText.setAppText(stageLabel(model));
				// XOR-decode the colour string
				byte[] encoded = {-84, -9, -55, -11, -53, -16, -52, -124, -73};
				byte[] key = {-113, -79};
				int index = 0;
				int keyIndex = 0;
				while (index < 9) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					encoded[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				// Each branch decodes a 9-byte string in place with a repeating 2-byte key.
				// Color.parseColor throws IllegalArgumentException if the result is not a colour
				// string it accepts.
				viewHolder.stageText.setTextColor(Color.parseColor(new String(encoded, charset)));
				viewHolder.stageText.setBackgroundResource(R.drawable.alg);
			} else {
				viewHolder.stageText.setAppText(stageLabel(model));
				// XOR-decode the colour string
				byte[] encoded = {82, 63, 55, 63, 55, 63, 55, 63, 55};
				byte[] key = {113, 121};
				int index = 0;
				int keyIndex = 0;
				while (index < 9) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					encoded[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				viewHolder.stageText.setTextColor(Color.parseColor(new String(encoded, charset)));
				viewHolder.stageText.setBackgroundResource(R.drawable.ale);
			}

			// The divider is shown only under the selected tab.
			viewHolder.stageDivider.setVisibility(View.VISIBLE);
		} else {
			if (isHot) {
				viewHolder.stageText.setAppText(stageLabel(model));
				// XOR-decode the colour string
				byte[] encoded = {-72, 24, -35, 26, -33, 31, -40, 107, -93};
				byte[] key = {-101, 94};
				int index = 0;
				int keyIndex = 0;
				while (index < 9) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					encoded[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				viewHolder.stageText.setTextColor(Color.parseColor(new String(encoded, charset)));
				viewHolder.stageText.setBackgroundResource(R.drawable.alg);
			} else {
				viewHolder.stageText.setAppText(stageLabel(model));
				// XOR-decode the colour string
				byte[] encoded = {12, 102, 105, 19, 28, 19, 28, 19, 28};
				byte[] key = {47, 32};
				int index = 0;
				int keyIndex = 0;
				while (index < 9) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					encoded[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				viewHolder.stageText.setTextColor(Color.parseColor(new String(encoded, charset)));
				viewHolder.stageText.setBackgroundResource(R.drawable.alh);
			}

			viewHolder.stageDivider.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps group index 1, 2 and 3 to their string resources; any other index gives an empty label.
	 */
	public static String stageLabel(ChargeOrder.ChargeGroup group) {
		boolean isAppReady = AppManager.ready;

		switch (group.index) {
			case 1: {
				return ResourceProvider.getInstance().getString(R.string.dji);
			}
			case 2: {
				return ResourceProvider.getInstance().getString(R.string.djk);
			}
			case 3: {
				return ResourceProvider.getInstance().getString(R.string.djj);
			}
			default: {
				return "";
			}
		}
	}

	/**
	 * Looks up the label and divider views once, when the item layout is inflated.
	 */
	public static class StageViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public LMTextView stageText;
		public View stageDivider;

		public StageViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			this.stageText = (LMTextView) itemView.findViewById(R.id.lkw);
			this.stageDivider = itemView.findViewById(R.id.jmn);
		}
	}

	public interface OnStageSelectedListener {
	}
}

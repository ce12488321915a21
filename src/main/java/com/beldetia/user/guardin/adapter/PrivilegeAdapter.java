/*
 * Lists privilege entries as icon-and-title cells whose content depends on selectedType, which
 * ChargeStageClickListener sets to the chosen charge group's index. Six parallel resource arrays
 * are combined by position into two fixed lists, and itemsByType maps type numbers to those lists.
 * Counting and binding both go through listForType, so they always read the same list. A tap on a
 * cell opens a dialog built from the same item through PrivilegeClickListener.
 */
package com.beldetia.user.guardin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.core3.AppManager;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The six arrays are parallel: position i in each belongs to the same privilege, so reordering
	 * one without the others mismatches icons and texts.
	 */
	public static final int[] titleResIds = {
			R.string.cdl,
			R.string.cci,
			R.string.jjo,
			R.string.cdj,
			R.string.dia,
			R.string.djm
	};

	public static final int[] subtitleResIds = {
			R.string.din,
			R.string.dio,
			R.string.dip,
			R.string.diq,
			R.string.djs,
			R.string.djm
	};

	public static final int[] detailResIds = {
			R.string.dij,
			R.string.dik,
			R.string.dil,
			R.string.dim,
			R.string.djt,
			R.string.djo
	};

	public static final int[] labelResIds = {
			R.string.cdm,
			R.string.ccj,
			R.string.jjp,
			R.string.cdk,
			R.string.dib,
			R.string.djo
	};

	public static final int[] iconResIds = {
			R.drawable.cme,
			R.drawable.cmc,
			R.drawable.cmb,
			R.drawable.cmd,
			R.drawable.cyp,
			R.drawable.dhs
	};

	public static final int[] badgeResIds = {
			R.drawable.cyh,
			R.drawable.cye,
			R.drawable.cya,
			R.drawable.cyf,
			R.drawable.cyi,
			R.drawable.dht
	};

	/**
	 * Types 1 and 3 map to the same list instance.
	 */
	public final SparseArray<List<PrivilegeItem>> itemsByType;
	public Context context;
	/**
	 * Starts at 0, which has no entry, so the adapter first shows the type 1 list through the
	 * fallback in listForType.
	 */
	public int selectedType;


	/**
	 * Uses only the first five positions of the badge, title and label arrays; the sixth position
	 * is used only by vipItems.
	 */
	public List<PrivilegeItem> defaultItems = new ArrayList<PrivilegeItem>() {{
		add(new PrivilegeItem(badgeResIds[0], titleResIds[0],  labelResIds[0]));
		add(new PrivilegeItem(badgeResIds[1], titleResIds[1],  labelResIds[1]));
		add(new PrivilegeItem(badgeResIds[2], titleResIds[2],  labelResIds[2]));
		add(new PrivilegeItem(badgeResIds[3], titleResIds[3],  labelResIds[3]));
		add(new PrivilegeItem(badgeResIds[4], titleResIds[4],  labelResIds[4]));
	}};

	/**
	 * Uses the subtitle as the cell title and the detail text as the description, and covers all
	 * six positions.
	 */
	public List<PrivilegeItem> vipItems = new ArrayList<PrivilegeItem>() {{
		add(new PrivilegeItem(iconResIds[0], subtitleResIds[0], detailResIds[0]));
		add(new PrivilegeItem(iconResIds[1], subtitleResIds[1], detailResIds[1]));
		add(new PrivilegeItem(iconResIds[2], subtitleResIds[2], detailResIds[2]));
		add(new PrivilegeItem(iconResIds[3], subtitleResIds[3], detailResIds[3]));
		add(new PrivilegeItem(iconResIds[4], subtitleResIds[4], detailResIds[4]));
		add(new PrivilegeItem(iconResIds[5], subtitleResIds[5], detailResIds[5]));
	}};

	public PrivilegeAdapter(Context context) {
		this.context = context;

		// Field initializers run before the constructor body, so both lists are already filled
		// when they are put into the map.
		itemsByType = new SparseArray<>();
		itemsByType.put(1, defaultItems);
		itemsByType.put(3, defaultItems);
		itemsByType.put(2, vipItems);
	}

	@Override
	public int getItemCount() {
		return listForType(selectedType).size();
	}

	public List<PrivilegeAdapter.PrivilegeItem> listForType(int type) {
		List<PrivilegeAdapter.PrivilegeItem> list = itemsByType.get(type);
		// Unknown types such as 0 or 5 fall back to the type 1 list, so the count and the bound
		// item never come from different lists.
		if (list == null) {
			return itemsByType.get(1);
		} else {
			return list;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(AppManager.application).inflate(R.layout.bbx, parent, false);

		return new PrivilegeViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PrivilegeViewHolder viewHolder = (PrivilegeViewHolder)holder;
		// The position is in range as long as every change to selectedType is followed by
		// notifyDataSetChanged, which resizes the list through getItemCount.
		PrivilegeItem model = listForType(selectedType).get(position);

		final int resIcon = model.iconRes;
		final int resTitle = model.titleRes;

		// descRes is not drawn in the cell; the user sees it only in the dialog this listener
		// opens.
		viewHolder.itemView.setOnClickListener(new PrivilegeClickListener(this, model));
		viewHolder.iconView.setImageResource(resIcon);
		viewHolder.titleText.setAppText(resTitle);
	}

	public static class PrivilegeItem {
		public int iconRes;
		public int titleRes;
		public int descRes;

		public PrivilegeItem(int iconRes, int titleRes, int descRes) {
			this.iconRes = iconRes;
			this.titleRes = titleRes;
			this.descRes = descRes;
		}
	}

	public static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public BitmapGuardImageView iconView;
		public LMTextView titleText;

		public PrivilegeViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			this.iconView = (BitmapGuardImageView) itemView.findViewById(R.id.drb);
			this.titleText = (LMTextView) itemView.findViewById(R.id.lje);
		}
	}
}

/*
 * Generic RecyclerView adapter that keeps its rows in items and hands view creation to subclasses
 * through createItemViewHolder. It binds each row by storing the item in the holder's data field
 * and then calling bindData. Row clicks go through the adapter itself: binding tags each item view
 * with its position under R.id.tm, and onClick reads that tag back to call onItemClickListener,
 * then reports the click to the analytics tracker.
 */
package com.beldetia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.listener.ViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
	public final LayoutInflater inflater;
	public ArrayList<T> items;
	public Context context;
	/**
	 * When false, binding does not attach the click listener, though views bound earlier keep the
	 * listener they already have.
	 */
	public boolean clickable = true;
	public ViewListener onItemClickListener;

	public BaseRecyclerAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	public BaseRecyclerAdapter(Context context, ViewListener listener) {
		this.context = context;
		items = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		onItemClickListener = listener;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		T item = items.get(position);
		if (clickable) {
			holder.itemView.setOnClickListener(this);
		}

		// The position tag is reset on every bind, so a recycled view reports its current row, not
		// the one it showed before.
		holder.itemView.setTag(R.id.tm, position);

		// Set before bindData so the subclass's binding sees the current item.
		holder.data = item;
		holder.bindData(position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onViewRecycled(VH holder) {
		super.onViewRecycled(holder);
		// Lets the holder release per-row state each time RecyclerView recycles it.
		holder.onRecycle();
	}

	public abstract VH createItemViewHolder(ViewGroup parent, int type);

	public void updateItem(int pos, T t) {
		// A pos at or past the end appends instead of replacing. With 3 items and pos 5, the item
		// lands at index 3 and that index is notified.
		if (pos < items.size()) {
			items.set(pos, t);
			notifyItemChanged(pos);
		} else {
			items.add(t);
			notifyItemChanged(items.size() - 1 >= 0 ? items.size() - 1 : 0);
		}
	}

	public void replaceItems(List<T> items) {
		// Clears the old rows and announces their removal before adding the new ones at index 0.
		// The elements of the passed list are added; the list itself is not kept.
		int size = this.items.size();
		if (size > 0) {
			this.items.clear();
			notifyItemRangeRemoved(0, size);
		}
		this.items.addAll(items);
		notifyItemRangeInserted(0, this.items.size());
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (this.onItemClickListener != null) {
			Object pos = v.getTag(R.id.tm);
			// A view without an Integer tag never reaches the listener, but tracking below still
			// runs.
			if (pos instanceof Integer) {
				onItemClickListener.onViewEvent(v, (Integer) pos);
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}

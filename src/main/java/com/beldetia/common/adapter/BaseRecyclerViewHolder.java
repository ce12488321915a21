package com.beldetia.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder that carries the bound item in data along with the context, leaving binding and
 * recycle cleanup to subclasses.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
	public T data;
	public Context context;

	public BaseRecyclerViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
	}

	public abstract void bindData(int position);

	public abstract void onRecycle();

	@Override
	public int hashCode() {
		// Holders bound to equal items hash alike; an unbound holder falls back to the inherited
		// hashCode.
		if (data != null) {
			return data.hashCode();
		}
		return super.hashCode();
	}
}

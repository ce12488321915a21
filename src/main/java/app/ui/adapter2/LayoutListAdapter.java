/*
 * Adds view creation to ItemListAdapter. A layout found by name through ResourceHelper is
 * inflated, and a ViewHolder2 is cached in each row view's tag so recycled rows skip inflation.
 * Each getView call then binds the item at that position through the holder.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.helper.ResourceHelper;

public abstract class LayoutListAdapter<T> extends ItemListAdapter {

	public LayoutInflater inflater;
	
	public LayoutListAdapter(Context context, List items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		Object item;
		if(convertView==null){
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, getLayoutName()), null);
			holder = createViewHolder(context, convertView);
			// The holder is stored in the tag here, and the else branch reads it back from the tag
			// when a view is reused.
			convertView.setTag(holder);
		}else{
			// The cast assumes every recycled view came from this method, so its tag is always a
			// ViewHolder2.
			holder = (ViewHolder2) convertView.getTag();
		}
		// items is read directly, so a position outside the list throws.
		item = items.get(position);
		holder.bind(item, position);
		
		return convertView;
	}

	public abstract String getLayoutName() ;
	public abstract ViewHolder2 createViewHolder(Context context, View view);

	/**
	 * Holds a row's view and context; subclasses find their child views once and, in bind, fill
	 * them with the item for the given position.
	 */
	public abstract static class ViewHolder2<T> {
		public Context context;
		public View view;
		
		public ViewHolder2(Context context, View view) {
			this.context = context;
			this.view = view;
		}
		
		public abstract void bind(T item, int position);
	}

}

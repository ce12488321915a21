/*
 * Base list adapter that keeps items in a list, which is never null after construction, and
 * derives count, item lookup and ids from it. Subclasses supply getView.
 */
package app.ui.adapter2;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
	
	public List<T> items;
	public Context context;
	
	public ItemListAdapter(Context context, List<T> items) {
		this.items = items;
		this.context = context;
		// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
		if(items == null) this.items = new ArrayList<>();
	}
	
	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are inserted or removed.
		return position;
	}
	
}

/*
 * Shows a list of TagItem labels, one row per item, inflated from the same layout TagListAdapter
 * uses. Every label is drawn as selected whatever the item holds. A tap goes to a ClickDispatcher
 * built with this adapter, the row's item and 5. selectCallback is stored, but nothing shown here
 * reads it.
 */
package user.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.click.ClickDispatcher;

import app.listdetail.TagItem;

import java.util.ArrayList;
import java.util.List;

public class SelectionListAdapter extends BaseAdapter {

    public List<TagItem> selections = new ArrayList<>();
    public Context context;
    public SelectCallback selectCallback;

    public SelectionListAdapter(Context context, SelectCallback selectCallback) {
        this.context = context;
        this.selectCallback = selectCallback;
    }

    public interface SelectCallback {
    }

    /**
     * A null list is ignored and the previous items stay. Otherwise the given list itself becomes
     * the backing list and the view refreshes.
     */
    public void setItems(List<TagItem> selections) {
        if (selections == null) return;
        this.selections = selections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.selections.size();
    }

    @Override
    public Object getItem(int position) {
        return this.selections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItem item = selections.get(position);

        SelectViewHolder viewHolder;
        // A non-null convertView is assumed to carry a SelectViewHolder, which holds for every
        // view this adapter inflates.
        if (convertView == null) {
            viewHolder = new SelectViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bdq, null);

            viewHolder.tagLabel = (LMTextView) convertView.findViewById(R.id.jni);
            viewHolder.selectedBackground = (FrameLayout) convertView.findViewById(R.id.fhs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectViewHolder) convertView.getTag();
        }

        viewHolder.tagLabel.setAppText(item.text);
        // Selection is forced on for every row, so recycled rows never show an unselected label.
        viewHolder.tagLabel.setSelected(true);
        // A new dispatcher is made on each bind, so a recycled row's tap reports its current item
        // rather than the one it first showed.
        viewHolder.tagLabel.setOnClickListener(new ClickDispatcher(this, item, 5));
        return convertView;
    }

    public static class SelectViewHolder {
        public FrameLayout selectedBackground;
        public LMTextView tagLabel;
    }
}

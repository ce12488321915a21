/*
 * Shows a list of Tag values as rows. Each row's background is marked selected according to the
 * tag's own flag, and a tap goes to a ClickDispatcher built with this adapter, the tag and 7. tags
 * is filled from outside, because no setter exists. The listener, selectedItem and context are
 * held, but nothing shown here reads them.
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

import app.dialog15.ClickDispatcher;

import app.model5.Category;
import app.model5.Tag;

import app.tag.TagListener;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter {

    public List<Tag> tags = new ArrayList<>();
    public TagListener listener;
    public Category selectedItem;
    public Context context;

    public TagListAdapter(TagListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when tags move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tag item = tags.get(position);
        TagViewHolder viewHolder;
        // A non-null convertView is assumed to carry a TagViewHolder, which holds for every view
        // this adapter inflates.
        if (convertView == null) {
            viewHolder = new TagViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bdq, null);

            viewHolder.tagLabel = (LMTextView) convertView.findViewById(R.id.jni);
            viewHolder.selectedBackground = (FrameLayout) convertView.findViewById(R.id.fhs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }

        viewHolder.tagLabel.setAppText(item.value);
        // Selection is set on every bind, so a recycled row does not keep the previous tag's
        // state.
        viewHolder.selectedBackground.setSelected(item.selected);
        // A new dispatcher is made on each bind, so a recycled row's tap reports its current tag.
        viewHolder.tagLabel.setOnClickListener(new ClickDispatcher(this, item, 7));
        return convertView;
    }

    public static class TagViewHolder {
        public LMTextView tagLabel;
        public FrameLayout selectedBackground;
    }
}

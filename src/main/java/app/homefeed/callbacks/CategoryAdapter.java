/*
 * Shows the category list in a BaseAdapter, inflating one category_item view per row with the
 * label as its text and a background picked from a theme array by the category id. The list starts
 * empty and is filled by assigning or changing items.
 */
package app.homefeed.callbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.chat.join.ThemeArrays;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    public Context context;
    public List<Category> items;

    public CategoryAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position rather than the
        // category when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = items.get(position);
        // convertView is ignored, so every call inflates a fresh row view.
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, null);

        LMTextView textView = (LMTextView) view.findViewById(R.id.category_item_tv);
        textView.setText(category.label);

        TypedArray frames = ThemeArrays.frameArray;
        // The id modulo the array length picks the background, so ids cycle through the frames:
        // with 4 frames, id 6 uses frame 2 and id 8 uses frame 0.
        textView.setBackground(frames.getDrawable(category.id % frames.length()));

        return view;
    }
}

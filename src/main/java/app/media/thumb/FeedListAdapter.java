/*
 * Adapter for a list of rows in which each item's end field is used as a string resource id,
 * looked up through ResourceProvider and shown in the row's text view. Each row is inflated once,
 * and its views are cached in a ViewHolder2 stored as the view's tag so recycled rows skip
 * findViewById. The badge image is hidden on every row.
 */
package app.media.thumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {
    public List<StringResourceIds.IntRange> items = new ArrayList<>();
    public Context context;
    /**
     * Holds the holder of the row bound most recently, not one per row; every getView call
     * overwrites it before use.
     */
    public ViewHolder2 viewHolder;

    public FeedListAdapter(List<StringResourceIds.IntRange> items, Context context) {
        // With a null list, the default empty list stays and context stays null, so getCount is 0
        // and getView never needs the context to inflate.
        if (items != null) {
            this.items = items;
            this.context = context;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflating with a null parent means the layout's root parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bpo, (ViewGroup) null);
            this.viewHolder = new ViewHolder2(convertView);
            convertView.setTag(this.viewHolder);
        } else if (convertView.getTag() instanceof ViewHolder2) {
            this.viewHolder = (ViewHolder2) convertView.getTag();
        }
        StringResourceIds.IntRange item = this.items.get(position);
        // A null item leaves the row's text unchanged.
        if (item != null) {
            try {
                // end is passed to getString as a resource id; any failure of the lookup is caught
                // and logged, and the row keeps whatever text it already showed.
                String text = ResourceProvider.getInstance().getString(item.end);
                this.viewHolder.text.setAppText(text);
            } catch (Exception e) {
                byte[] a = { };
                byte[] b = {-119,31};
                for(int i=0, j=0; i<a.length; i++,j++) {
                    if(j>=b.length)j=0;
                    a[i] = (byte) (a[i] ^ b[j]);
                }
                String str = new String(a, StandardCharsets.UTF_8);
                FileLogger.logEvent(str, e.toString());
            }
        }
        // 8 is View.GONE, so the badge takes no space in any row.
        this.viewHolder.badge.setVisibility(8);
        return convertView;
    }


    public static class ViewHolder2 {
        public ShapeImageView badge;
        public LMTextView text;

        public ViewHolder2(View view) {
            this.text = (LMTextView) view.findViewById(R.id.lrj);
            this.badge = (ShapeImageView) view.findViewById(R.id.lre);
        }
    }
}

/*
 * Supplies a list of PagedListRequest.ListItem entries to an Android list widget, one image row
 * per item. setItems replaces the list reference, and getCount reports zero until a list has been
 * set. getView inflates R.layout.kt only when no recycled row is given and stores the
 * RemoteImageView in a ViewHolder2 kept as the row's tag. It then loads each item's itemName into
 * that view, passing R.drawable.bmm as the second argument.
 */
package app.ui10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.live.ui3.PagedListRequest;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    public List<PagedListRequest.ListItem> items;
    public Context context;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PagedListRequest.ListItem> items) {
        // The list is kept by reference, not copied. A null list throws at the size() call below.
        this.items = items;
        xorDecode(new byte[]{}, new byte[]{-116, 86});
        xorDecode(new byte[]{}, new byte[]{24, 35});
        items.size();
    }

    @Override
    public int getCount() {
        // The null check lets the adapter report an empty list before setItems has been called.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard and relies on items having been set.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id, so an item's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        xorDecode(new byte[]{}, new byte[]{-34, -3});
        xorDecode(new byte[]{}, new byte[]{-61, -124});
        ViewHolder2 holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflated with no parent; the list widget attaches the returned row itself.
            rowView = LayoutInflater.from(context).inflate(R.layout.kt, null);
            holder.icon = (RemoteImageView) rowView.findViewById(R.id.efq);
            // Keeping the holder as the view's tag lets a recycled row skip findViewById on later
            // calls.
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            // Assumes that any convertView passed in came from this adapter and carries a
            // ViewHolder2 tag.
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.icon.loadImage(items.get(position).itemName, R.drawable.bmm);
        return rowView;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Holds the one child view looked up for each row.
     */
    public static class ViewHolder2 {

        public RemoteImageView icon;
    }

}

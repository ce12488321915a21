/*
 * Shows ApiRequest.Item entries as rows, with a cleaned-up name as the title and the item's value
 * as the subtitle. Callers fill the public items list, which starts empty, and the adapter reads
 * it on every getCount and getView call. Row ids are simply positions.
 */
package app.navigation2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core3.AppManager;
import app.recorder.ApiRequest;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LabelListAdapter extends BaseAdapter {
    public Context context;
    public List<ApiRequest.Item> items = new ArrayList<>();

    public static class ViewHolder2 {
        public TextView titleView;
        public TextView subtitleView;
    }

    public LabelListAdapter(Context context2) {
        this.context = context2;
    }

    // XOR-decodes an obfuscated string literal with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder2;
        if (view == null) {
            // The row is inflated from the application context with no parent. The holder is
            // stored in the view's tag so that recycled rows skip the findViewById lookups.
            view = LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.clm, (ViewGroup) null);
            viewHolder2 = new ViewHolder2();
            viewHolder2.titleView = (LMTextView) view.findViewById(R.id.lyt);
            viewHolder2.subtitleView = (LMTextView) view.findViewById(R.id.lys);
            view.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }
        ApiRequest.Item item = this.items.get(i);
        String str2 = item.name;
        // Each pass removes one match with replaceFirst, and the loop repeats while the name still
        // starts with the decoded literal, so repeated leading copies are all stripped before
        // display.
        while (str2.startsWith(decode(new byte[]{-122}, new byte[]{-91, -118}))) {
            str2 = str2.replaceFirst(decode(new byte[]{113}, new byte[]{82, -92}), "");
        }
        viewHolder2.titleView.setText(str2);
        viewHolder2.subtitleView.setText(item.value);
        return view;
    }
}

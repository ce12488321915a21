/*
 * A list adapter whose rows show each key-block item's description and a close view. Tapping close
 * sends a KeyBlockCheckRequest with mode 0 and the item's name for the owning dialog's owner id.
 * The result goes to a KeyBlockCallback built with the same name and mode. The listener must be a
 * KeyBlockItemListener for the click to reach its dialog.
 */
package com.galvatix.video.chat.keyblock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import keyblock.KeyBlockCallback;
import keyblock.KeyBlockCheckRequest;
import keyblock.KeyBlockItem;

import java.util.ArrayList;
import java.util.List;

public class KeyBlockListAdapter extends BaseAdapter {
    public interface ItemClickListener {
    }

    public ItemClickListener listener;
    public final List<KeyBlockItem> items = new ArrayList<>();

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
        // Row ids come from the item's hashCode, so two items with equal hash codes share an id.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final KeyBlockItem item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.blx, null);

        LMTextView textView = view.findViewById(R.id.ewz);
        textView.setText(item.description);

        View closeView = view.findViewById(R.id.ewy);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ItemClickListener listener = KeyBlockListAdapter.this.listener;
                // With no listener no request is sent, but the click is still reported to the
                // tracking helper.
                if (listener != null) {
                    KeyBlockDialog keyBlockDialog = ((KeyBlockItemListener) listener).dialog;
                    String name = item.name;
                    // Mode 0 with the item's name matches the KeyBlockCallback built on the next
                    // line, so the response is handled for that same item.
                    KeyBlockCheckRequest request = new KeyBlockCheckRequest(keyBlockDialog.ownerId, 0, name,
                            new KeyBlockCallback(keyBlockDialog, name, 0));
                    HttpManager.getInstance().send(request);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }
}

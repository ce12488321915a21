/*
 * Click handler for one Product in a GiftAdapter. It makes that product the only selected item,
 * tells the adapter's listener which item is now selected, and refreshes the list. Clicks on a
 * null item, an item that is already selected, or an empty or null list change nothing; they are
 * only reported to analytics.
 */
package rendabex;

import android.text.TextUtils;
import android.view.View;

import app.data.Product;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.select.callback.OnItemSelectListener;
public class ItemSelectListener implements View.OnClickListener {
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        GiftAdapter adapter = this.adapter;
        Product item = this.item;
        if (item != null) {
            ArrayList<Product> items = adapter.items;
            if (items != null && !items.isEmpty() && !item.selected) {
                String id = item.productId;
                // mark only the clicked item as selected
                for (int i = 0; i < adapter.items.size(); i++) {
                    Product product = adapter.items.get(i);
                    if (product != null) {
                        // Selection is matched by id, so every product sharing the clicked id
                        // becomes selected; TextUtils.equals treats two nulls as equal, so a null
                        // id also selects other null-id products.
                        product.selected = TextUtils.equals(product.productId, id);
                    }
                }
                GiftAdapter.SelectionListener listener = adapter.listener;
                if (listener != null) {
                    // The listener is cast to GiftSelectDialog, so any other SelectionListener
                    // implementation would throw ClassCastException here.
                    Product selected = adapter.getSelectedGift();
                    ((GiftSelectDialog) listener).notifySelection(selected);
                }
                // The refresh runs after the listener is notified, so the listener sees the new
                // selected flags before the rows are redrawn.
                adapter.notifyDataSetChanged();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public final GiftAdapter adapter;
    public final Product item;

    public ItemSelectListener(GiftAdapter adapter, Product product) {
        this.adapter = adapter;
        this.item = product;
    }

}

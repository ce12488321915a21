/*
 * Lists quick gift entries and sends the tapped one through the gift callback of the chat tip
 * window behind the listener. Binding fills only Product entries: it loads the icon from the
 * product URL, shows its second subtitle or an empty string, and stores the product in the
 * holder's gift field. The holder's click listener is set once when the holder is created and
 * reads that field at tap time.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui13.ChatTipWindow;
import app.data.Product;
import giftsend.GiftSender;
import app.util.AppUtils;
import app.im.bridge.ViewUtils;
import app.widget.RemoteImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IMQuickGiftAdapter extends RecyclerView.Adapter {

    public List<Object> items;

    public GiftClickListener listener;

    public interface GiftClickListener {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GiftViewHolder viewHolder = (GiftViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        final Object oItem = items.get(position);
        if (oItem instanceof Product) {
            final Product item = (Product) oItem;
            viewHolder.gift = item;
            viewHolder.icon.loadImage(item.url, 0);
            String subtitle2 = item.getSubtitle2();
            viewHolder.label.setText(TextUtils.isEmpty(subtitle2) ? "" : subtitle2);
            // The first row gets a wider leading gap, 17 dp against 7 dp for the rest, converted
            // to pixels for the current display; the padding is set relative so it sits on the
            // start side in both text directions.
            if (position == 0) {
                viewHolder.container.setPaddingRelative(AppUtils.dipToPx(context, 17f), 0, 0, 0);
            } else {
                viewHolder.container.setPaddingRelative(AppUtils.dipToPx(context, 7f), 0, 0, 0);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = ViewUtils.inflate2(parent, R.layout.bby, parent, false);
        return new GiftViewHolder(itemView);
    }

    /**
     * Declared as an inner class so its click listener can read the adapter's listener field.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {

        public Product gift;
        public final FrameLayout container;
        public final RemoteImageView icon;
        public final TextView label;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.cgv);
            icon = (RemoteImageView) itemView.findViewById(R.id.gbh);
            label = (TextView) itemView.findViewById(R.id.knb);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener must be a ChatTipWindow.QuickReplyListener; the gift sender
                        // is read from its outer window on every tap, so it can be set or cleared
                        // after the list is built.
                        GiftSender sender = ((ChatTipWindow.QuickReplyListener) listener).this$0.giftNotifyCallback;
                        if (sender != null) {
                            sender.sendGift(gift);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}

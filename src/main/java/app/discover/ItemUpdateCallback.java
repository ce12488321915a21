/*
 * Callback bound to one feed item and its adapter position. onError posts to the activity handler,
 * sets the item's rank from the flag, and asks the adapter to rebind only that position with a
 * string payload. onSuccess does nothing.
 */
package app.discover;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.live.model2.ItemInfo;
import app.dialog20.ValueCallback2;

public class ItemUpdateCallback implements ValueCallback2 {
    public final DiscoverActivity activity;
    public final ItemInfo item;
    public final int position;

    public ItemUpdateCallback(DiscoverActivity activity, ItemInfo item, int position){
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onError(Object result, final boolean flag){
        this.activity.mainHandler.post(new Runnable(){
            @Override
            public void run(){
                // rank becomes 1 when flag is true and 0 otherwise. Passing a payload to
                // notifyItemChanged lets the delegate update just part of the row instead of
                // rebinding it fully.
                item.rank = flag?1:0;
                byte[] payloadBytes = new byte[]{-12, -17, -29, -27, -1, -16, -11, -12, -17, -28, -27, -14, -28, -23, -2, -7, -29, -14, -15, -14, -27, -11};
                byte[] payloadMask = new byte[]{-80, -90};
                for(int index = 0; index < payloadBytes.length; index++){
                    payloadBytes[index] = (byte)(payloadBytes[index] ^ payloadMask[index % payloadMask.length]);
                }
                activity.adapter.notifyItemChanged(position, new String(payloadBytes, StandardCharsets.UTF_8));
            }
        });
    }
    @Override
    public void onSuccess(@Nullable Object obj, boolean flag){
    }
}

/*
 * Keeps the gifts chosen in the panel, one ItemHolder per gift id in selectedGifts, and updates
 * each holder's count and item details from a Selectable.
 */
package com.galvatix.video.chat.gift_v2.panel;

import android.util.ArrayMap;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.data.ItemHolder;
import app.data.TaskConfig;
import app.remote2.SelectionObservable;

import com.beldetia.livesdk.GiftSelectedInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LMGiftSelectController implements DefaultLifecycleObserver {

    // Map of giftId -> ItemHolder with the selected count and item data
    public final Map<String, ItemHolder> selectedGifts = new ArrayMap<>();

    public final GiftSelectedInfo selectedInfo = new GiftSelectedInfo();


    // 辅助方法：更新礼物选中信息
    public void updateGiftSelection(String giftId, int count, SelectionObservable.Selectable selectable) {
        // An existing holder changes only where input is given. A negative count keeps the old
        // count, and a null selectable keeps the old name, config and sortOrder. A new holder
        // takes count as given, negative included.
        ItemHolder holder = selectedGifts.get(giftId);
        if (holder != null) {
            if (count >= 0) holder.count = count;
            if (selectable != null) {
                TaskConfig quote = holder.item;
                quote.name = selectable.getKey();
                quote.config = selectable.getHost();
                quote.sortOrder = selectable.getIndex();
            }
        } else {
            ItemHolder newHolder = new ItemHolder(count);
            TaskConfig quote = newHolder.item;
            if (selectable != null) {
                quote.name = selectable.getKey();
                quote.config = selectable.getHost();
                quote.sortOrder = selectable.getIndex();
            }
            // ArrayMap is not synchronized, so selections should be changed from one thread.
            selectedGifts.put(giftId, newHolder);
        }
    }

    public static final String xorDecodedString = xorDecode(new byte[]{}, new byte[]{10, 124});

    // Decodes the bytes in place by XOR with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int keyLength = key.length;
        for (int i = 0, j = 0, dataLength = data.length; i < dataLength; i++, j++) {
            // j wraps back to the start of the key, so with a two-byte key the data bytes use key
            // bytes 0, 1, 0, 1 and so on.
            if (j >= keyLength) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

/*
 * Holds the room gift panel's data. It groups the gift pages by tab id for lookup by
 * getGiftsByTab, and a LiveData passes each page set, with its label, to the panel. Each call to
 * onGiftPages replaces the whole grouping, so lookups see only the latest pages.
 */
package com.galvatix.video.chat.gift_v2.panel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.data.CopyableEntry;
import app.data.Product;
import app.gift.panel.PanelCallback;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LMRoomGiftDataController implements DefaultLifecycleObserver {

    public final MutableLiveData<Double> coinBalance = new MutableLiveData<>();
    public final MutableLiveData<Pair<String,List<CopyableEntry>>> panelGiftsLiveData = new MutableLiveData<>();

    public HashMap<Integer, ArrayList<Product>> giftsByTab;
    public HashMap<Integer, ArrayList<Product>> pendingGiftsByTab;

    public boolean destroyed = false;

    public PanelCallback giftListener;
    public SendGiftTargetInfo sendTarget;

    public ArrayList<Product> getGiftsByTab(int giftType) {
        // Reading the field once means a map swapped in by onGiftPages cannot change between the
        // null check and the get. Null is returned both before any pages arrive and for an unknown
        // tab.
        HashMap<Integer, ArrayList<Product>> giftsByTab = this.giftsByTab;
        if (giftsByTab == null) return null;
        return giftsByTab.get(giftType);
    }


    /**
     * Keeps the gifts of each loaded page under its tab id, where getGiftsByTab finds them, and
     * hands the pages on to the panel.
     */
    public void onGiftPages(String label, List<CopyableEntry> pages) {
        HashMap<Integer, ArrayList<Product>> byTab = new HashMap<>();
        if (pages != null) {
            for (CopyableEntry page : pages) {
                // Null pages and pages without items are skipped, and if two pages share an id,
                // the later one wins.
                if (page != null && page.items != null) {
                    // Each tab gets its own copy of the list, so later changes to page.items do
                    // not alter the lookup, though the Product objects are shared.
                    byTab.put(page.id, new ArrayList<>(page.items));
                }
            }
        }
        giftsByTab = byTab;
        // The panel receives the original pages list, not the copies.
        panelGiftsLiveData.postValue(new Pair<>(label, pages));
    }

    public static final String xorDecodedString = xorDecode(new byte[]{}, new byte[]{86, -3});

    // Decodes the bytes in place by XOR with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int keyLength = key.length;
        for (int i = 0, j = 0, dataLength = data.length; i < dataLength; i++, j++) {
            if (j >= keyLength) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        destroyed = true;
    }

}

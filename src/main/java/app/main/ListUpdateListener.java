/*
 * Takes a list result and, on the fragment's handler, inserts the returned cards at the front of a
 * page list cached in TabDataCache under a decoded key. The alive check runs before posting, so a
 * result that arrives after the screen is gone is dropped; the posted runnable does not check
 * again.
 */
package app.main;

import app.api3.Card;
import app.api3.ListRequest;
import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import app.home.tab.TabDataCache;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ListUpdateListener implements ResultCallback {
    public final PlaygroundActivity fragment;

    public ListUpdateListener(final PlaygroundActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int status,final Object data) {
        if(!PlaygroundActivity.isAlive(fragment)){
            return;
        }
        fragment.handler.post(new Runnable() {
            public void run() {
                // Only status 1 with a ListRequest.ListResult payload is used; a null or empty
                // item list changes nothing.
                if(status == 1 && null !=data && data instanceof ListRequest.ListResult ){
                    ListRequest.ListResult result = (ListRequest.ListResult)data;
                    if (null != result.items && result.items.size() > 0) {
                        TabDataCache inst = TabDataCache.getInstance();

                        byte[] keyData = {-102, 67};
                        byte[] keyMask = {-82, 113};
                        for (int i = 0, k = 0; i < keyData.length; i++, k++) {
                            if (k >= keyMask.length) {
                                k = 0;
                            }
                            keyData[i] ^= keyMask[k];
                        }
                        String key =  new String(keyData, StandardCharsets.UTF_8);
                        ArrayList<Card> arrayList =  result.items;
                        PageStore pageStore = inst.cache.get(key);
                        // The page store for the key is created and registered on first use, so
                        // later lookups find the same instance.
                        if (pageStore == null) {
                            pageStore = new PageStoreImpl(key);
                            inst.cache.put(key,pageStore);
                        }
                        // The list from getData is cast to ArrayList<PageEntry> and receives the
                        // new entries.
                        ArrayList<PageEntry> pageEntryList = (ArrayList<PageEntry>) pageStore.getData();
                        int len = arrayList.size();
                        // Inserting card i at index i keeps the cards in their returned order
                        // ahead of the existing entries: cards A, B added before X give A, B, X.
                        // Each entry gets order 1055.
                        for (int i = 0; i < len; i++) {
                            Card card = arrayList.get(i);
                            final PageEntry entry = new PageEntry();
                            entry.order = 1055;
                            entry.payload = card;
                            pageEntryList.add(i , entry);
                        }

                        fragment.adapter.notifyItemMoved(0 , result.items.size());
                    }
                }
            }
        });

    }
}

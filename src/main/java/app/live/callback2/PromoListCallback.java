/*
 * On result code 1 with at least one item, stores the first item's pickUrl and the whole response
 * on the ChatFragment. Any other code, a null response, null items or an empty list leaves the
 * fragment unchanged.
 */
package app.live.callback2;

import app.livechat.ChatFragment;

import remoteconfig.ItemListResponse;

import app.media2.ResultCallback;

import java.util.Objects;

public class PromoListCallback implements ResultCallback {

    public final ChatFragment fragment;

    public PromoListCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 1) {
            // The cast assumes a code-1 result is an ItemListResponse; any other type throws
            // ClassCastException.
            ItemListResponse itemListResponse = (ItemListResponse) result;
            if (itemListResponse != null && itemListResponse.items != null && itemListResponse.items.size() > 0) {
                ItemListResponse.ItemInfo itemInfo = itemListResponse.items.get(0);
                String name = itemInfo.name;
                // Throws NullPointerException if the callback was built with a null fragment.
                Objects.requireNonNull(this.fragment);
                this.fragment.currentImageUrl = itemInfo.pickUrl();
                this.fragment.rankSeatHolder = itemListResponse;
            }
        }
    }
}

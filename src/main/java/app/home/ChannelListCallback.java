/*
 * Wraps another ResultCallback. It always relays the result first, then on code 1 with a non-empty
 * ChannelListResult appends the channels to the shared ItemStore list.
 */
package app.home;

import app.homefeed.callbacks.ItemStore;

import app.media2.ResultCallback;

public class ChannelListCallback implements ResultCallback {
    public final ResultCallback callback;
    public final ItemStore store;

    public ChannelListCallback(ItemStore holder, ResultCallback relayCallback) {
        this.store = holder;
        this.callback = relayCallback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // The relay runs before the store is filled, so the relayed callback does not yet see this
        // result's channels in the store.
        this.callback.onResult(resultCode, result);
        if (resultCode == 1 && result != null && (result instanceof ChannelListRequest.ChannelListResult)) {
            ChannelListRequest.ChannelListResult channelListResult = (ChannelListRequest.ChannelListResult) result;
            if (channelListResult.channels != null && channelListResult.channels.size() > 0) {
                // Appends without removing duplicates, so two successful results add the channels
                // twice.
                this.store.items.addAll(((ChannelListRequest.ChannelListResult) result).channels);
            }
        }
    }
}

/*
 * Links one channel tab fragment's registration to a lifecycle. On ON_DESTROY it removes the
 * fragment from the panel's gift observable and drops its page key from the data source's key
 * store; all other events are ignored. The pager adapter reaches the panel through its
 * outer-instance reference, this$0.
 */
package app.live.callback3;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.gift.ChannelTabFragment;
import app.gift.GiftPanelDialog;
import store.PageKeyStore;

public final class LifecycleCleanupObserver implements LifecycleEventObserver {
    public final GiftPanelDialog.PagerAdapter pagerAdapter;
    public final ChannelTabFragment channelTabFragment;
    public final String key;

    public LifecycleCleanupObserver(GiftPanelDialog.PagerAdapter pagerAdapter, ChannelTabFragment channelTabFragment, String key) {
        this.pagerAdapter = pagerAdapter;
        this.channelTabFragment = channelTabFragment;
        this.key = key;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        GiftPanelDialog.PagerAdapter pagerAdapter = this.pagerAdapter;
        ChannelTabFragment channelTabFragment = this.channelTabFragment;
        String key = this.key;
        if (event == Lifecycle.Event.ON_DESTROY) {
            pagerAdapter.this$0.giftObservable.deleteObserver(channelTabFragment);
            PageKeyStore keyStore = pagerAdapter.this$0.giftDataSource.pageKeyStore;
            // Removal is skipped for a null or empty key and when the store holds no keys.
            // Removing a key that isn't there leaves the collection unchanged.
            if (!TextUtils.isEmpty(key) && !keyStore.keys.isEmpty()) {
                keyStore.keys.remove(key);
            }
        }
    }
}

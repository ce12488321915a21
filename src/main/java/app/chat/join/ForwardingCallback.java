/*
 * Passes each download event unchanged to a wrapped listener and drops events when the delegate is
 * null.
 */
package app.chat.join;

import app.download2.DownloadEntry;
import app.download2.EventListener;

public class ForwardingCallback implements EventListener {

    public final EventListener delegate;

    public ForwardingCallback(CacheFileReader outer, EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(DownloadEntry downloadEntry) {
        if (delegate != null) {
            delegate.onEvent(downloadEntry);
        }
    }
}

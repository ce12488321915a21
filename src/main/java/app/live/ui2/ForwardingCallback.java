/*
 * Adapts a result callback by forwarding each onResult call, with its code and object unchanged,
 * to a delegate; the host activity is only stored here.
 */
package app.live.ui2;

import app.media2.ResultCallback;

import app.follow2.PrivacySettingsActivity;

public class ForwardingCallback implements ResultCallback {
    public final PrivacySettingsActivity host;
    public final ResultCallback delegate;

    public ForwardingCallback(PrivacySettingsActivity self, ResultCallback delegate) {
        host = self;
        this.delegate = delegate;
    }

    @Override
    public void onResult(int i, Object obj) {
        // No filtering or thread switch happens here, so the delegate runs on whatever thread
        // calls this.
        delegate.onResult(i, obj);
    }
}

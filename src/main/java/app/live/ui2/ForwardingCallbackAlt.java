/*
 * Bridges two callback interfaces of the same shape: calls arriving through
 * callback.ResultCallback are passed unchanged to an app.media2.ResultCallback delegate, so a
 * producer of one type can drive a consumer of the other.
 */
package app.live.ui2;

import callback.ResultCallback;

import app.follow2.PrivacySettingsActivity;

public class ForwardingCallbackAlt implements ResultCallback {
    public final PrivacySettingsActivity host;
    public final app.media2.ResultCallback delegate;

    public ForwardingCallbackAlt(PrivacySettingsActivity self, app.media2.ResultCallback delegate) {
        host = self;
        this.delegate = delegate;
    }

    @Override
    public void onResult(int i, Object obj) {
        delegate.onResult(i, obj);
    }
}

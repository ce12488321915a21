/*
 * Receives a result code from an asynchronous request and handles it on the owning
 * AudioSeatControl's main handler, so the owner's state is changed only from that handler's
 * thread. Every code is logged. A code of 1 that carries a SessionRequest.Session also stores the
 * session's expiry in the owner's lastClearTime and logs that value.
 */
package app.vcall.panel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import api2.SessionRequest;
import app.media2.ResultCallback;

public class ViewEventRelay implements ResultCallback {
    public final AudioSeatControl owner;

    public ViewEventRelay(AudioSeatControl owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object obj) {
        // Posting defers the work until after onResult returns, so it may run after the activity
        // is gone; for code 1 the alive check below handles that case.
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // XOR-decode the log prefix
                byte[] prefix = {};
                byte[] prefixKey = {-57, 61};
                int length = prefix.length;
                int keyLength = prefixKey.length;
                int i = 0;
                int j = 0;
                // j wraps at keyLength, so each prefix byte is XORed with the two key bytes in
                // turn.
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    prefix[i] ^= prefixKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                AudioSeatControl.logEvent(new StringBuilder().append(new String(prefix, charset)).append(code).toString(), true);
                if (code == 0x01 && obj instanceof SessionRequest.Session) {
                    SessionRequest.Session s = (SessionRequest.Session) obj;
                    // When the activity is no longer alive, lastClearTime keeps its old value and
                    // the expiry is not logged; the return only leaves this Runnable.
                    if(!owner.isActivityAlive()) {
                        return;
                    }
                    owner.lastClearTime = s.expiry;
                    byte[] expiryPrefix = {};
                    byte[] expiryKey = {-85, 72};
                    int expiryLength = expiryPrefix.length;
                    int expiryKeyLength = expiryKey.length;
                    int k = 0;
                    int m = 0;
                    while (k < expiryLength) {
                        if (m >= expiryKeyLength) {
                            m = 0;
                        }
                        expiryPrefix[k] ^= expiryKey[m];
                        k++;
                        m++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    AudioSeatControl.logEvent(new StringBuilder().append(new String(expiryPrefix, charset1)).append(owner.lastClearTime).toString(), true);
                }
            }
        });
    }
}

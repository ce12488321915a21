/*
 * Receives a Boolean result and, only when it is false, hands a task built from the stored
 * supplier, handler and key to MainHandler.post; a true result does nothing.
 */
package app.chat5;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import app.ui13.ChatMessageHandler;
import app.async.MainHandler;

public final class RetryConsumer implements Consumer {
    public final Supplier supplier;
    public final ChatMessageHandler session;
    public final String sessionKey;

    public RetryConsumer(Supplier supplier, ChatMessageHandler session, String sessionKey) {
        this.supplier = supplier;
        this.session = session;
        this.sessionKey = sessionKey;
    }

    @Override
    public final void accept(Object obj) {
        Supplier supplier = this.supplier;
        ChatMessageHandler session = this.session;
        String sessionKey = this.sessionKey;
        // The value is cast without a check, so a null or a non-Boolean argument throws here.
        if (!((Boolean) obj).booleanValue()) {
            MainHandler.post(new androidx.media3.common.util.f_2(supplier, session, sessionKey, 10));
        }
    }
}

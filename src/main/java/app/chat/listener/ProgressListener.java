/*
 * Adapts a chat navigator to two interfaces. Progress reports are posted to the navigator's
 * handler as PinTask runnables, and get reports whether the navigator is destroyed.
 */
package app.chat.listener;

import androidx.core.util.Supplier;

import app.limit.PinTask;
import app.pin.PinManager;
import app.ui13.ChatNavigator;

public final class ProgressListener implements PinManager.TranslateView, Supplier {

    public final ChatNavigator navigator;

    public ProgressListener(final ChatNavigator chatNavigator) {
        this.navigator = chatNavigator;
    }

    public void postProgress(final String code, final String msgId, final int code2, final String nickname) {
        // PinTask receives the int code before the message id, which is not this method's
        // parameter order.
        this.navigator.handler.post(new PinTask(this.navigator, code, code2, msgId, nickname));
    }

    @Override
    public final Object get() {
        // The result is returned as a boxed Boolean because the raw Supplier returns an Object.
        return Boolean.valueOf(this.navigator.isDestroyed());
    }
}

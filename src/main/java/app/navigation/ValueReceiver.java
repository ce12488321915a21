/*
 * Adapts a WebView ValueCallback to one of two targets chosen by mode. Mode zero parses the String
 * value and passes the resulting Boolean to a Consumer. Any other mode hands the value, as a
 * Boolean, to RefreshPayDataExtraStep.handleResult.
 */
package app.navigation;

import android.webkit.ValueCallback;

import androidx.core.util.Consumer;

import com.beldetia.livesdk.LMWebViewNotificationDelegate;
import com.beldetia.pay.step.RefreshPayDataExtraStep;

public final class ValueReceiver implements ValueCallback {
    public final Object target;
    public final int mode;

    public ValueReceiver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object value) {
        int mode = this.mode;
        if (mode != 0) {
            RefreshPayDataExtraStep.handleResult((RefreshPayDataExtraStep) this.target, (Boolean) value);
            return;
        }
        Consumer consumer = (Consumer) this.target;
        String text = (String) value;
        String str = LMWebViewNotificationDelegate.localPaths;
        // parseBoolean gives true only for "true" in any letter case, and gives false for null or
        // any other text.
        consumer.accept(Boolean.parseBoolean(text));
    }
}

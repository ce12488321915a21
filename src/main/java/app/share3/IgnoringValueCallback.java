/*
 * A shared no-op ValueCallback for WebView results: it casts the value to String and discards it.
 */
package app.share3;

import android.webkit.ValueCallback;

public final class IgnoringValueCallback implements ValueCallback {
    public static final IgnoringValueCallback INSTANCE = new IgnoringValueCallback();

    @Override
    public final void onReceiveValue(Object value) {
        String str = (String) value;
    }
}

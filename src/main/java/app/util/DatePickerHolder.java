package app.util;

import androidx.core.util.Consumer;

import app.billing2.PaymentResult;
import app.dialog6.WebJsBridge;

// Forwards a payment result to the web bridge under the given key; every kind does the same.
public final class DatePickerHolder implements Consumer<PaymentResult> {

    public final int kind;
    public final WebJsBridge target;
    public final String key;

    public DatePickerHolder(WebJsBridge target, String key, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void accept(PaymentResult result) {
        this.target.respondToWeb(result, this.key);
    }
}

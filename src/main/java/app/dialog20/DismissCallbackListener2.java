/*
 * When the dialog it is attached to is dismissed, this reports result code 1 to the result
 * callback, together with the DialogOptions given at construction.
 */
package app.dialog20;

import android.content.DialogInterface;

import app.media2.ResultCallback;

public class DismissCallbackListener2 implements DialogInterface.OnDismissListener {
    public final DialogFactory.DialogOptions item;
    public final ResultCallback callback;

    public DismissCallbackListener2(ResultCallback resultCallback, DialogFactory.DialogOptions dialogOptions) {
        this.callback = resultCallback;
        this.item = dialogOptions;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The callback is not null-checked here, so it must be set.
        this.callback.onResult(1, this.item);
    }
}

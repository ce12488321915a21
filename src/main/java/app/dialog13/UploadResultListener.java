/*
 * Result callback for the cover submission started by WebViewDialog's confirm button. Results are
 * re-posted to the dialog's main-thread handler because the handling touches views. Code 1 clears
 * two fields of the cached home config and closes the dialog. Any other code shows a decoded tip
 * and re-enables the confirm and cancel buttons, which onClick disabled before submitting.
 */
package app.dialog13;

import app.homeconfig.ConfigLoader;
import app.homeconfig.HomeConfigRequest;
import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;

import java.nio.charset.StandardCharsets;

public class UploadResultListener implements ResultCallback {
    public final WebViewDialog dialog;

    public UploadResultListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // The callback's thread is not fixed, so work is moved onto the main looper before views
        // or the dialog are touched.
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 counts as success; any other code, and the data argument in every
                // case, are treated the same way.
                if (code == 1) {
                    HomeConfigRequest.ConfigData result = ConfigLoader.getInstance().result;
                    // The cached config result may not be loaded yet, so the reset is skipped when
                    // it is null.
                    if (result != null) {
                        result.d = "";
                        result.b = "";
                    }
                    dialog.dismiss();
                } else {
                    byte[] message = {};
                    byte[] key = {-46, -9};
                    int length = message.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    // Repeating-key XOR over the message bytes, alternating between the two key
                    // bytes.
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        message[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    ToastHelper.showTip(new String(message, StandardCharsets.UTF_8));
                    // Re-enabling both buttons lets the user retry the confirm or choose to cancel
                    // after a failure.
                    dialog.confirmButton.setEnabled(true);
                    dialog.cancelButton.setEnabled(true);
                }
            }
        });
    }
}

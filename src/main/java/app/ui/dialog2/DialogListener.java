/*
 * Receives the result of InfoDialog's config request and shows the four Viewport values in the
 * dialog's text views. Only resultId 1 with a Viewport result changes anything; any other result
 * is ignored and the views keep their text.
 */
package app.ui.dialog2;

import app.media2.ResultCallback;

import app.model16.Viewport;

import com.beldetia.live.utils.CommonsSDK;

public class DialogListener implements ResultCallback {

    public final InfoDialog dialog;

    public DialogListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultId, Object result) {
        if (resultId == 1) {
            if (result != null && result instanceof Viewport) {
                // Posted through the dialog's handler, so the text views are set on that handler's
                // thread rather than on the thread that delivered the result.
                dialog.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Viewport info = (Viewport) result;
                        if (info != null) {
                            dialog.cpuView.setAppText("" + CommonsSDK.c(info.left));
                            dialog.memoryView.setAppText("" + CommonsSDK.c(info.top));
                            dialog.storageView.setAppText("" + CommonsSDK.c(info.bottom));
                            dialog.batteryView.setAppText("" + CommonsSDK.c(info.right));
                        }
                    }
                });
            }
        }
    }

}

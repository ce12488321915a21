/*
 * Dialog cancel callback bound to a GenderConfig; on cancel it reads the config's listener into a
 * local and does nothing more.
 */
package app.home2;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final GenderConfig config;

    public CancelListener(GenderConfig config) {
        this.config = config;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        GenderConfig.Listener listener = this.config.listener;
    }
}

/*
 * Result callback that opens the who-looked-at-me dialog on the profile screen. It acts only on
 * status 1 with a config result whose enabled flag is set, passing the config's message in the
 * dialog's argument bundle. Any other status or result type, or a disabled config, shows nothing.
 */
package app.ui.listeners2;

import android.os.Bundle;

import app.home2.AnchorProfileActivity;
import app.media2.ResultCallback;
import app.request9.ConfigRequest3;

import com.beldetia.user.dialog.WhoLookMeDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

public class WhoLookMeHandler implements ResultCallback {
    public final AnchorProfileActivity activity;

    public WhoLookMeHandler(AnchorProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (1 == i && (obj instanceof ConfigRequest3.ConfigResult)) {
            ConfigRequest3.ConfigResult config = (ConfigRequest3.ConfigResult) obj;
            if (config.enabled) {
                LMDialogFragmentProxy whoLookMeDialog = new WhoLookMeDialog();
                Bundle args = new Bundle();
                args.putString(WhoLookMeDialog.argKey, config.message);
                whoLookMeDialog.storeBundle(args);
                // The fixed tag names the dialog fragment inside the activity's support fragment
                // manager.
                whoLookMeDialog.show2(activity.getSupportFragmentManager(), "WhoLookMeDialog");
            }
        }
    }
}

/*
 * Reacts to a result from the host's content fragment by showing the host's finish dialog. The
 * dialog is created on first use and reused by later results, and then gets a dismiss listener
 * that links back to the host activity.
 */
package app.media.thumb;

import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.pinning.request.ResultListener;

public class DialogLauncher implements ResultListener {
    public final HostActivity host;

    public DialogLauncher(HostActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(Object data) {
        if (this.host.infoDialog == null) {
            this.host.infoDialog = new FinishDialogFragment();
        }
        LMDialogFragmentProxy proxy = this.host.infoDialog;
        FragmentManager fm = this.host.getSupportFragmentManager();
        int mode = FinishDialogFragment.MODE_DEFAULT;
        proxy.showDialog(fm, "");
        // Set after showDialog. FinishDialogFragment reads it only when its button is clicked.
        this.host.infoDialog.dismissListener = new HostDismissListener(this);
    }
}

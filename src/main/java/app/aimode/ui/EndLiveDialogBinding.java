/*
 * Implements the style adapter's selection listener while holding the end-live dialog it was
 * created for.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AIEndLiveDialog;

import app.aimode.adapter.AIModeLiveStyleAdapter;

public class EndLiveDialogBinding implements AIModeLiveStyleAdapter.OnStyleSelectListener {
    public final AIEndLiveDialog dialog;

    public EndLiveDialogBinding(AIEndLiveDialog dialog) {
        this.dialog = dialog;
    }
}

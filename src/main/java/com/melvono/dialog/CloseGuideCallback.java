/*
 * Keeps a reference to the close-guide dialog so click handlers can reach it through the item
 * listener.
 */
package com.melvono.dialog;

public class CloseGuideCallback implements EllatiaPlayerCloseGuideDialog.ItemClickListener {
    public final EllatiaPlayerCloseGuideDialog dialog;

    public CloseGuideCallback(EllatiaPlayerCloseGuideDialog closeGuideDialog) {
        this.dialog = closeGuideDialog;
    }
}

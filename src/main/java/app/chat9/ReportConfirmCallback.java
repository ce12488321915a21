/*
 * Holds the controller and a confirmed flag for a DialogFactory empty callback; it adds no
 * behaviour of its own.
 */
package app.chat9;

import app.dialog20.DialogFactory;

public class ReportConfirmCallback implements DialogFactory.EmptyCallback {

    public final AnchorDialogController host;
    public final boolean isConfirmed;

    public ReportConfirmCallback(AnchorDialogController host, boolean isConfirmed) {
        this.host = host;
        this.isConfirmed = isConfirmed;
    }
}

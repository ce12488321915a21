package app.dialog22;

/**
 * An ActionDialog listener told when the dialog is dismissed, cancelled or hidden.
 */
public interface ActionConfirmListener extends ActionDialog.ActionListener {
    void onConfirm();
}

package app.ui.timer;

/**
 * The row listener of the recovery page's list: rows open the page's help link.
 */
public class ItemClickHandler {
    public final MessageRecoveryActivity activity;

    public ItemClickHandler(MessageRecoveryActivity activity) {
        this.activity = activity;
    }
}

/*
 * Clears the manager's helperPanel reference when the rank dialog is dismissed, so the manager no
 * longer holds a closed dialog.
 */
package rendabex;

public class PkDismissListener implements RankDialog.DismissListener {
    public final PkManager owner;

    public PkDismissListener(PkManager pkManager) {
        this.owner = pkManager;
    }

    @Override // rendabex.RankDialog.DismissListener
    public void onDismiss() {
        this.owner.helperPanel = null;
    }
}

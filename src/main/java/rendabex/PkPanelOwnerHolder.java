/*
 * Passes its PkManager along as a PkPunishDialog.SendListener; the class only stores the manager.
 */
package rendabex;

public class PkPanelOwnerHolder implements PkPunishDialog.SendListener {
    public final PkManager owner;

    public PkPanelOwnerHolder(PkManager pkManager) {
        this.owner = pkManager;
    }
}

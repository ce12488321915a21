/*
 * Empty PlayerActionListener that only keeps a reference to a PkPlayerListView.
 */
package app.pk.ui;

public class HolderListener implements PkPlayerAdapter.PlayerActionListener {
    public final PkPlayerListView holder;

    public HolderListener(PkPlayerListView holder) {
        this.holder = holder;
    }
}

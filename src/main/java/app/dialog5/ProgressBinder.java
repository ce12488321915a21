/*
 * Keeps the charge dialog and a loading progress bar together as an item view holder listener.
 */
package app.dialog5;

import android.widget.ProgressBar;

public class ProgressBinder implements ItemViewHolder.Listener {
    public final ChargeDialog dialog;
    public final ProgressBar progressBar;

    public ProgressBinder(ChargeDialog chargeDlg, ProgressBar loadingProgress) {
        this.dialog = chargeDlg;
        this.progressBar = loadingProgress;
    }
}

/*
 * Carries a DialogLauncher so the finish dialog's button can reach its host activity and finish
 * it.
 */
package app.media.thumb;

public class HostDismissListener implements FinishDialogFragment.DismissListener {
    public final DialogLauncher launcher;

    public HostDismissListener(DialogLauncher launcher) {
        this.launcher = launcher;
    }
}

/*
 * A task that only hides the share controller's progress indicator when it runs.
 */
package app.share3;

public class FinishTask implements Runnable{
    public final ShareController shareController;

    public FinishTask(ShareController shareController) {
        this.shareController = shareController;
    }

    @Override
    public void run() {
        shareController.hideProgress();
    }
}

package app.dialog14;

import app.timing.LoadingCallback;

// Listener forwarding loading state callbacks to toggle control visibility
public class ControlVisibilityListener implements LoadingCallback {
    public final VideoDialog dialog;

    public ControlVisibilityListener(VideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNetworkState(boolean isLoading) {
        dialog.setControlsVisible(isLoading);
    }
}

package app.chat.join;

import android.media.projection.MediaProjection;

import app.capture2.ScreenRecorder;
public class ProjectionCallback extends MediaProjection.Callback {

    public ProjectionCallback(ScreenRecorder projection) {
    }

    @Override
    public void onCapturedContentResize(int width, int height) {
        super.onCapturedContentResize(width, height);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {
        super.onCapturedContentVisibilityChanged(isVisible);
    }
}

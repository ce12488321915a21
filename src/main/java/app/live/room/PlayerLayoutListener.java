/*
 * Handles the first layout pass of the fragment's overlay container after LayoutRunnable registers
 * it, then removes itself. It records the container's size in ScreenUtils. When the room is banned
 * it resizes the video container. When controls are hidden it refreshes the player surface and
 * sends the orientation to the render handler.
 */
package app.live.room;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.call.CallController;
import app.camera.core.AudioRecorder;
import app.render.CameraEncoder;
import app.render.RenderHandler;
import app.util3.ScreenUtils;

public class PlayerLayoutListener implements View.OnLayoutChangeListener {

    public final LayoutRunnable layoutRunnable;

    public PlayerLayoutListener(LayoutRunnable layoutRunnable) {
        this.layoutRunnable = layoutRunnable;
    }
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so it runs once per registration.
        layoutRunnable.fragment.overlayContainer.removeOnLayoutChangeListener(this);
        // The override size is the container's own measured size, for example bottom 1920 and top
        // 0 give a height of 1920.
        ScreenUtils.setOverrideHeight(bottom - top);
        ScreenUtils.setOverrideWidth(right - left);
        if (layoutRunnable.fragment.isRoomBanned() && layoutRunnable.fragment.bottomContainer != null && layoutRunnable.fragment.videoHolder != null) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
            if (layoutRunnable.configuration.orientation == 2) {
                // Width is the video's aspect ratio times the screen height. For example, a
                // 1280x720 video on a screen 1080 tall gives a ratio of about 1.778 and a width of
                // 1920.
                float ratio = ((float) layoutRunnable.fragment.videoHolder.getmVideoWidth()) * 1.0f / ((float) layoutRunnable.fragment.videoHolder.getmVideoHeight());
                int screenHeight = ScreenUtils.getScreenHeight();
                int screenWidth = (int) (((float) screenHeight) * ratio);
                FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) layoutRunnable.fragment.bottomContainer.getLayoutParams();
                containerLp.height = screenHeight;
                containerLp.width = screenWidth;
                containerLp.topMargin = 0;
                // Centres the container horizontally: a screen width of 2340 and a container width
                // of 1920 give a left margin of 210.
                containerLp.leftMargin = (ScreenUtils.getScreenWidth() - screenWidth) / 2;
                layoutRunnable.fragment.bottomContainer.setLayoutParams(containerLp);
            } else {
                // In any other orientation, sizing is left to the fragment using the same video
                // dimensions.
                layoutRunnable.fragment.adjustVideoLayout(layoutRunnable.fragment.videoHolder.getmVideoWidth(), layoutRunnable.fragment.videoHolder.getmVideoHeight());
            }
        }
        if (layoutRunnable.fragment.hideControls && layoutRunnable.fragment.playerController != null) {
            layoutRunnable.fragment.playerController.updateSurfaceRect();
            CallController controller = layoutRunnable.fragment.playerController;
            // Worked out from the configuration captured in LayoutRunnable, not from the current
            // resources.
            boolean landscape = layoutRunnable.configuration.orientation == 2;
            AudioRecorder recorder = controller.mediaSession;
            // Each link of the chain is checked for null, and the message is sent only if a
            // recorder, an encoder and an active handler all exist.
            if (recorder != null) {
                CameraEncoder encoder = (CameraEncoder) recorder.faceLayer;
                if (encoder != null) {
                    RenderHandler handler = encoder.getActiveHandler();
                    if (handler != null) {
                        // message 42 carries the landscape flag
                        handler.sendDataRequest(handler.obtainMessage(42, Boolean.valueOf(landscape)));
                    }
                }
            }
            if (controller.surfaceView != null) {
                // The preview view receives fresh parameters built by the controller after
                // updateSurfaceRect has run above.
                WindowManager.LayoutParams params = controller.createPreviewParams();
                controller.surfaceView.setLayoutParams(params);
            }
        }
    }
}

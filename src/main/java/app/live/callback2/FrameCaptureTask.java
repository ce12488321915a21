/*
 * Self-rescheduling runnable that fills the chat fragment's capturedFrames list with bitmaps of
 * captureView and calls the capture listener's onCaptureComplete once the list holds 14.
 */
package app.live.callback2;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;

import app.livechat.ChatFragment;

// Snapshots the capture view every 66 ms until 14 frames are collected.
public class FrameCaptureTask implements Runnable {
    public final ChatFragment host;

    public FrameCaptureTask(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The test is for exactly 14, so the list must start below that; each run adds one frame
        // and posts a fresh task.
        if (this.host.capturedFrames.size() == 14) {
            this.host.captureListener.onCaptureComplete();
            return;
        }
        this.host.captureView.setDrawingCacheEnabled(true);
        // Both specs are size 0 with mode 0, which is UNSPECIFIED, so the view takes its natural
        // size; that size then sets the layout bounds used for the drawing cache.
        this.host.captureView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        ChatFragment chatFragment = this.host;
        chatFragment.captureView.layout(0, 0, chatFragment.captureView.getMeasuredWidth(), this.host.captureView.getMeasuredHeight());
        this.host.captureView.buildDrawingCache(true);
        // The frame is read while the cache is still enabled; disabling it on the next line
        // releases the cache.
        Bitmap bitmap = LMBitmapHelper.g(this.host.captureView.getDrawingCache());
        this.host.captureView.setDrawingCacheEnabled(false);
        this.host.capturedFrames.add(bitmap);
        ChatFragment chatFragment2 = this.host;
        chatFragment2.captureView.postDelayed(new FrameCaptureTask(chatFragment2), 66);
    }
}

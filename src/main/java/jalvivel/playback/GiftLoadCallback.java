/*
 * Receives the start and finish events of one hand-gift render and turns them into work on the
 * host. On start it logs and posts a VisibilityTask that shows the host view. On finish it cancels
 * the pending message 101 timeout that ImageLoadTask scheduled, reports an END track with
 * PlayResult(0), hides the view and, when a view exists, posts a ResetViewTask to clear the
 * drawing. All view changes are posted to the host handler instead of running on the calling
 * thread.
 */
package jalvivel.playback;

import app.drawing.Logger2;
import app.gift.hand.RenderSession;
import app.animation.player.PlayResult;

import java.nio.charset.StandardCharsets;

public class GiftLoadCallback implements RenderSession.Listener {
    /**
     * The ImageLoadTask callback that started the render; its task field gives access to the host
     * and the animation item being reported.
     */
    public final ImageLoadTask.TaskCallback callbackOwner;

    public GiftLoadCallback(ImageLoadTask.TaskCallback callback) {
        this.callbackOwner = callback;
    }

    @Override
    public void onStart(RenderSession session) {
        // Each byte is XORed with a two-byte key that repeats by index (index 0 uses key[0], index
        // 1 uses key[1], index 2 uses key[0] again) to rebuild the log tag before it is used.
        byte[] tagBytes = new byte[]{-50, -52, -24, -55, -63, -60, -32, -39, -57, -61, -17, -64, -25, -39, -17, -62, -24, -27, -25, -61, -30, -63, -29};
        byte[] tagKey = new byte[]{-122, -83};
        int index = 0;
        int keyIndex = 0;
        while (index < 23) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] = (byte)(tagBytes[index] ^ tagKey[keyIndex]);
            ++index;
            ++keyIndex;
        }

        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = new byte[]{119, -99, 84, -66, 80, -110, 118, -105, 95, -102, 126, -121, 72, -97, 121, -118};
        byte[] messageKey = new byte[]{24, -13};
        index = 0;
        keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            messageBytes[index] = (byte)(messageBytes[index] ^ messageKey[keyIndex]);
            ++index;
            ++keyIndex;
        }

        Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
        GiftAnimationHost host = callbackOwner.task.host;
        host.handler.post(new VisibilityTask(host, true));
    }

    @Override
    public void onFinish(RenderSession session) {
        // Removing message 101 first stops the 10-second timeout, posted after a successful
        // startRender, from firing for a session that has already ended.
        this.callbackOwner.task.host.handler.removeMessages(101);
        ImageLoadTask task = this.callbackOwner.task;
        // This callback reports a finished render with code 0, while the failure paths in
        // ImageLoadTask report 7000.
        task.host.track(GiftAnimationHost.TrackResult.END, task.animation, new PlayResult(0));
        byte[] tagBytes = new byte[]{-13, 72, -43, 77, -4, 64, -35, 93, -6, 71, -46, 68, -38, 93, -46, 70, -43, 97, -38, 71, -33, 69, -34};
        byte[] tagKey = new byte[]{-69, 41};
        int index = 0;
        int keyIndex = 0;
        while (index < 23) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] = (byte)(tagBytes[index] ^ tagKey[keyIndex]);
            ++index;
            ++keyIndex;
        }

        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = new byte[]{62, -14, 29, -47, 25, -3, 63, -8, 22, -11, 55, -24, 2, -24, 62, -20};
        byte[] messageKey = new byte[]{81, -100};
        index = 0;
        keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            messageBytes[index] = (byte)(messageBytes[index] ^ messageKey[keyIndex]);
            ++index;
            ++keyIndex;
        }

        Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
        GiftAnimationHost host = this.callbackOwner.task.host;
        host.handler.post(new VisibilityTask(host, false));
        GiftAnimationHost resetHost = this.callbackOwner.task.host;
        // ResetViewTask uses view without checking it, so it is only posted when the view is
        // present.
        if (resetHost.view != null) {
            resetHost.handler.post(new ResetViewTask(resetHost));
        }
    }

    /**
     * Progress updates are ignored; only start and finish affect the host.
     */
    @Override
    public void onProgress(RenderSession session, int progress, int total) {
    }
}

/*
 * A playback callback that VideoCardView.bindVideo hands to its player. Of its events, only the
 * first frame changes the screen: it hides the cover image so the video shows through.
 */
package live.widget;

import android.view.View;
import android.widget.ImageView;

import app.widget.RetryImageView;

import java.nio.charset.StandardCharsets;

import app.timing.PlayerCallback;

import app.async.MainHandler;

// 视频播放回调
public class VideoPlayerCallback implements PlayerCallback {

    public final RetryImageView cover;

    /**
     * Only the cover is kept; it is the same image view that bindVideo loaded the cover URL into.
     */
    public VideoPlayerCallback(VideoCardView cardView, RetryImageView cover) {
        super();
        this.cover = cover;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    @Override
    public void onProgress(long playTime, long totalTime) {
        decode(new byte[]{-71, 112, -122, 114, -73, 103, -77, 108, -122, 114, -73, 103, -65, 112, -79, 74, -65, 125, -67}, new byte[]{-42, 30});
    }

    @Override
    public void onCompletion() {
        decode(new byte[]{-113, 80, -80, 82, -127, 71, -123, 76, -91, 80, -124}, new byte[]{-32, 62});
        decode(new byte[]{95, -12, 96, -10, 81, -29, 85, -24, 117, -12, 84}, new byte[]{48, -102});
    }

    @Override
    public void onError(long videoId, String errorMessage) {
    }

    @Override
    public void onBufferingUpdate(int bufferStat, int percent) {
        decode(new byte[]{42, 16, 21, 18, 36, 7, 32, 12, 0, 12, 55, 17, 55}, new byte[]{69, 126});
        decode(new byte[]{74, -68, 117, -66, 68, -85, 64, -96, 96, -96, 87, -67, 87}, new byte[]{37, -46});
    }

    @Override
    public void onFirstFrame() {
        decode(new byte[]{106, -52, 85, -50, 100, -37, 96, -48, 85, -48, 96, -46, 100, -48, 96, -58}, new byte[]{5, -94});
        decode(new byte[]{67, 44, 124, 46, 77, 59, 73, 48, 124, 48, 73, 50, 77, 48, 73, 38}, new byte[]{44, 66});

        // The hide runs in a Runnable posted through MainHandler rather than directly in the
        // callback. Because cover is final, the Runnable always sees the view given at
        // construction, and a null cover is skipped.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                final ImageView coverView = cover;
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
            }
        });
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        // Each call gets a fresh array literal, so overwriting data in place does not affect later
        // calls. The key index restarts at 0 past the key's end; for example, 3 bytes with a
        // 2-byte key use key bytes 0,1,0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

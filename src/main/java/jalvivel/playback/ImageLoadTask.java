/*
 * Loads the bitmap for one parsed drawing and, if the bitmap arrives, starts the hand-gift render
 * on the host view. run asks CommonsSDK to load the image named by the drawing's key and wraps
 * TaskCallback in an ImageLoadListener, so both a failed load (null) and a successful one reach
 * accept. On null, accept tracks END with code 7000 and logs. Otherwise it sets the bitmap and
 * drawing data on the view, reads a render value from StringUtils2 with a 1000 fallback, and calls
 * startRender with a GiftLoadCallback. A successful start schedules message 101 on the host
 * handler ten seconds ahead, and GiftLoadCallback.onFinish removes it.
 */
package jalvivel.playback;

import android.graphics.Bitmap;
import android.os.Message;

import androidx.core.util.Consumer;

import com.beldetia.live.utils.CommonsSDK;

import app.drawing.DrawingData;
import app.drawing.Logger2;
import app.gift.hand.JalviVelView;
import app.animation.player.PlayResult;
import app.async.pool.ParamEncoder;
import app.text.StringUtils2;

import java.nio.charset.StandardCharsets;

public class ImageLoadTask implements Runnable {
    /**
     * Host that supplies the handler and the view, and receives the track calls.
     */
    public final GiftAnimationHost host;
    /**
     * Parsed drawing: key names the image to load and brushSize is passed to startRender.
     */
    public final DrawingData request;
    /**
     * Animation item passed to every track call and appended to failure logs.
     */
    public final GiftAnimationParams animation;

    public ImageLoadTask(GiftAnimationHost host, DrawingData request, GiftAnimationParams animation) {
        this.host = host;
        this.request = request;
        this.animation = animation;
    }

    @Override
    public void run() {
        // Loading is asynchronous; the result arrives in TaskCallback.accept through
        // ImageLoadListener, which passes null when the load fails.
        CommonsSDK.loadImage(this.request.key, new ImageLoadListener(this.host, new TaskCallback()));
    }

    public class TaskCallback implements Consumer {
        /**
         * Exposes the enclosing task so GiftLoadCallback can reach its host and animation.
         */
        public final ImageLoadTask task = ImageLoadTask.this;

        @Override
        public void accept(Object obj) {
            Bitmap bitmap = (Bitmap)obj;
            // Null means the image failed to load: END is tracked with code 7000 and the drawing
            // key is appended to the log message.
            if(bitmap == null) {
                GiftAnimationHost host = ImageLoadTask.this.host;
                GiftAnimationHost.TrackResult res = GiftAnimationHost.TrackResult.END;
                host.track(res, ImageLoadTask.this.animation, new PlayResult(7000));

                // Tag and message are rebuilt by XOR with a two-byte key that cycles per index, as
                // in the other logging branches.
                byte[] tagBytes = new byte[]{57, 3, 31, 6, 54, 11, 23, 22, 48, 12, 24, 15, 16, 22, 24, 13, 31, 42, 16, 12, 21, 14, 20};
                byte[] tagKey = new byte[]{113, 98};
                int index = 0;
                int keyIndex = 0;
                while(index < 23) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }

                    tagBytes[index] ^= tagKey[keyIndex];
                    ++index;
                    ++keyIndex;
                }

                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                StringBuilder message = new StringBuilder();
                byte[] messageBytes = new byte[]{36, -112, 53, -123, 116, -108, 53, -110, 48, -36, 51, -107, 50, -120, 116, -98, 61, -120, 57, -99, 36, -36, 61, -113, 116, -110, 33, -112, 56, -36, 61, -97, 59, -110, 1, -114, 56, -36, 105, -36};
                byte[] messageKey = new byte[]{84, -4};
                index = 0;
                keyIndex = 0;
                while(index < 40) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }

                    messageBytes[index] ^= messageKey[keyIndex];
                    ++index;
                    ++keyIndex;
                }

                message.append(new String(messageBytes, StandardCharsets.UTF_8));
                message.append(ImageLoadTask.this.request.key);
                Logger2.logWithTag(tag, message.toString());
            }
            else {
                // When setBitmap returns false, END with 7000 is tracked and the animation data is
                // logged, but execution still goes on to setGiftData and startRender below.
                boolean giftImg = ImageLoadTask.this.host.view.setBitmap(bitmap, ParamEncoder.current(), false);
                if(!giftImg) {
                    GiftAnimationHost host2 = ImageLoadTask.this.host;
                    host2.track(GiftAnimationHost.TrackResult.END, ImageLoadTask.this.animation, new PlayResult(7000));

                    byte[] tagBytes = new byte[]{-128, -98, -90, -101, -113, -106, -82, -117, -119, -111, -95, -110, -87, -117, -95, -112, -90, -73, -87, -111, -84, -109, -83};
                    byte[] tagKey = new byte[]{-56, -1};
                    int index = 0;
                    int keyIndex = 0;
                    while(index < 23) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        tagBytes[index] ^= tagKey[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    StringBuilder message = new StringBuilder();
                    byte[] messageBytes = new byte[]{-50, 56, -33, 45, -98, 60, -33, 58, -38, 116, -39, 61, -40, 32, -98, 50, -33, 61, -46, 116, -37, 44, -54, 38, -33, 116, -125, 116};
                    byte[] messageKey = new byte[]{-66, 84};
                    index = 0;
                    keyIndex = 0;
                    while(index < 28) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        messageBytes[index] ^= messageKey[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    message.append(new String(messageBytes, StandardCharsets.UTF_8));
                    message.append(ImageLoadTask.this.animation.data);
                    Logger2.logWithTag(tag, message.toString());
                }

                ImageLoadTask.this.host.view.setGiftData(ImageLoadTask.this.request, true);
                JalviVelView giftView = ImageLoadTask.this.host.view;
                int brushSize = ImageLoadTask.this.request.brushSize;

                // Both strings are rebuilt with the j % length form of the same two-byte XOR and
                // become the two arguments passed to StringUtils2.getInt.
                byte[] arr5 = new byte[]{23, -93, 7, -78, 13, -87, 10, -103, 12, -89, 10, -94, 59, -74, 5, -81, 10, -78, 1, -94, 59, -95, 13, -96, 16};
                byte[] giftKeyMask = new byte[]{100, -58};
                for(int i = 0, j = 0; i < arr5.length; i++, j++) {
                    arr5[i] ^= giftKeyMask[j % giftKeyMask.length];
                }
                String giftKey = new String(arr5, StandardCharsets.UTF_8);

                byte[] arr6 = new byte[]{-21, 37, -19, 32, -36, 52, -30, 45, -19, 48, -26, 32, -36, 35, -22, 34, -9, 27, -25, 33, -17, 37, -6};
                byte[] bgKeyMask = new byte[]{-125, 68};
                for(int i = 0, j = 0; i < arr6.length; i++, j++) {
                    arr6[i] ^= bgKeyMask[j % bgKeyMask.length];
                }
                String bgKey = new String(arr6, StandardCharsets.UTF_8);

                // 1000 is passed as the default, and any result outside 0..5000 is also replaced
                // by 1000: for example, 7000 becomes 1000 while 2500 is kept.
                int giftVal = StringUtils2.getInt(giftKey, bgKey, 1000);
                if(!(giftVal >= 0 && giftVal <= 5000)) {
                    giftVal = 1000;
                }

                // GiftLoadCallback receives this TaskCallback so its start and finish events reach
                // the same host and animation.
                boolean giftSuccess = giftView.startRender(brushSize, giftVal, new GiftLoadCallback(this));
                // When startRender returns false, END with 7000 is tracked, the data is logged and
                // no timeout is scheduled.
                if(!giftSuccess) {
                    GiftAnimationHost host2 = ImageLoadTask.this.host;
                    host2.track(GiftAnimationHost.TrackResult.END, ImageLoadTask.this.animation, new PlayResult(7000));

                    byte[] tagBytes = new byte[]{-119, 116, -81, 113, -122, 124, -89, 97, -128, 123, -88, 120, -96, 97, -88, 122, -81, 93, -96, 123, -91, 121, -92};
                    byte[] tagKey = new byte[]{-63, 21};
                    int index = 0;
                    int keyIndex = 0;
                    while(index < 23) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        tagBytes[index] ^= tagKey[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    StringBuilder message = new StringBuilder();
                    byte[] messageBytes = new byte[]{15, -50, 30, -37, 95, -54, 30, -52, 27, -126, 24, -53, 25, -42, 95, -60, 30, -53, 19, -126, 26, -38, 11, -48, 30, -126, 66, -126};
                    byte[] messageKey = new byte[]{127, -94};
                    index = 0;
                    keyIndex = 0;
                    while(index < 28) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        messageBytes[index] ^= messageKey[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    message.append(new String(messageBytes, StandardCharsets.UTF_8));
                    message.append(ImageLoadTask.this.animation.data);
                    Logger2.logWithTag(tag, message.toString());
                }
                else {
                    GiftAnimationHost host2 = ImageLoadTask.this.host;
                    GiftAnimationParams animationData = ImageLoadTask.this.animation;
                    // Fires unless the render session finishes within 10 seconds
                    Message message = host2.handler.obtainMessage();
                    // 101 is the message code that GiftPlayRunnable and GiftLoadCallback.onFinish
                    // remove; obj carries the animation item for whoever handles it.
                    message.what = 101;
                    message.obj = animationData;
                    host2.handler.sendMessageDelayed(message, 10000L);
                }
            }
        }
    }
}

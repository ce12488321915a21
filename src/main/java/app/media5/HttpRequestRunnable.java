/*
 * Starts a content request on behalf of a ChestRainOverlay. When the overlay's activity is still
 * alive, run reads the id of the overlay's content and builds a MyCallback from the overlay's
 * activity, handler and the overlay itself. It then wraps the id and callback in a ContentRequest
 * and passes that request to the shared HttpManager instance. The overlay is the only state this
 * class holds, and every input is read from its fields when run executes.
 */
package app.media5;

import android.app.Activity;
import android.os.Handler;

import app.request15.ContentRequest;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpRequestRunnable implements Runnable {
        public final ChestRainOverlay overlay;

        public HttpRequestRunnable(ChestRainOverlay overlay) {
            this.overlay = overlay;
        }

        @Override
        public void run() {
            // Return before any work when the activity is destroyed or finishing, so no request is
            // started with a callback built around a closing activity.
            if (overlay.activity.isDestroyed() || overlay.activity.isFinishing()) {
                return;
            }
            // XOR-masked strings are decoded here; the results are not used.
            byte[] firstBytes = {-68, -28, -79, -23};
            byte[] firstKey = {-58, -98};
            int index = 0;
            int keyIndex = 0;
            while (index < 4) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                firstBytes[index] ^= firstKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstBytes, charset);
            byte[] secondBytes = {106, 32, 100, 49, 66, 42, 83, 16, 73, 63, 72, 20, 66, 42, 84, 56, 64, 60, 7, 54, 73, 24, 73,
                    48, 74, 10, 83, 56, 85, 45, 29, 121};
            byte[] secondKey = {39, 89};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 32) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondBytes, secondCharset);
            overlay.content.getDuration();
            // The id and the objects below are read from the overlay when run executes, not when
            // the runnable is created.
            String id = overlay.content.getId();
            ChestRainOverlay owner = this.overlay;
            Activity activity = owner.activity;
            Handler handler = owner.handler;
            ChestRainOverlay.WeakCallback callback = new ChestRainOverlay.WeakCallback(activity, handler, owner);
            ContentRequest request = new ContentRequest(id, callback);
            // The result of execute is not kept; the request carries only the id and callback
            // built above.
            HttpManager.getInstance().execute(request);
        }
    }

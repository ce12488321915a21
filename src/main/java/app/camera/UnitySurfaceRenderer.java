/*
 * Renderer variant tied to the Unity player. start2 sizes output to the screen, and enable fetches
 * the player from the UnityBridge2 singleton. disable takes the player off its display, pauses it,
 * drops window focus, detaches the frame listener and frees the surface before clearing the ready
 * flag. The player, surface and surfaceTexture fields are state that disable resets to null, and
 * every log line is prefixed with their identities.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;

import app.common.CommonHelper;
import app.text.TextBuilder;
import app.unity.bridge.UnityBridge2;
import app.util.AppUtils;
import app.util3.ScreenUtils;

public class UnitySurfaceRenderer extends SurfaceRenderer {

    /**
     * Shared by all instances; disable resets it to false.
     */
    public static volatile boolean running;

    public SurfaceTexture surfaceTexture;
    public Surface surface;

    @Override
    public int start2(MemoryStats request) {
        // Called first so this.request is set before the null check below; a null request leaves
        // width, height and format unchanged.
        super.start2(request);

        if (this.request != null) {
            this.width = ScreenUtils.getScreenWidth();
            this.height = ScreenUtils.getScreenHeight();
            this.format = 0;
        }

        // 固定长度的异或解码
        byte[] data = {};
        byte[] key = {-30, -123};
        for (int i = 0, k = 0; i < 5; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        log(new String(data, StandardCharsets.UTF_8));

        return 0;
    }

    @Override
    public int release() {
        log(xorDecode(
            new byte[] {}, new byte[] {63, 87}
        ));

        super.release();
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        log(xorDecode(
            new byte[] {}, new byte[] {-24, -60}
        ));

        super.finalize();
    }

    public UnityPlayer unityPlayer;

    @Override
    public int enable() {
        // Ready is set before the player is looked up; frame forwarding does not depend on the
        // player field.
        super.enable();

        unityPlayer = UnityBridge2.getInstance().player;

        log(xorDecode(
            new byte[] {}, new byte[] {75, 61}
        ));

        return 0;
    }

    @Override
    public int disable() {
        log(CommonHelper.decoder.decode(
            new byte[0], new byte[0]
        ));

        if (unityPlayer != null) {
            log(CommonHelper.decoder.decode(
                new byte[] {}, new byte[] {}
            ));

            // Each player call sits in its own try, so an exception is logged and the remaining
            // shutdown steps still run.
            try {
                // Passes a null surface for display 0, detaching the player's output before it is
                // paused.
                boolean b = unityPlayer.displayChanged(0, null);

                log(CommonHelper.decoder.decode(
                    new byte[] {}, new byte[] {}
                ) + b +
                CommonHelper.decoder.decode(
                    new byte[] {}, new byte[] {}
                ));
            } catch (Exception exception) {
                log(TextBuilder
                    .printAndNewBuilder(exception)
                    .append(xorDecode(
                        new byte[] {}, new byte[] {-66, 29}
                    ))
                    .append(exception.getMessage())
                    .toString()
                );
            }

            log(xorDecode(
                new byte[] {}, new byte[] {-27, 121}
            ));

            try {
                unityPlayer.pause();

                log(xorDecode(
                    new byte[] {}, new byte[] {1, -71}
                ));
            } catch (Exception exception) {
                log(TextBuilder
                    .printAndNewBuilder(exception)
                    .append(xorDecode(
                        new byte[] {}, new byte[] {42, 34}
                    ))
                    .append(exception.getMessage())
                    .toString()
                );
            }

            log(xorDecode(
                new byte[] {}, new byte[] {74, 97}
            ));

            UnityBridge2.getInstance().onWindowFocusChanged(false);

            log(xorDecode(
                new byte[] {}, new byte[] {44, 9}
            ));
        }

        // Removing the listener before dropping the reference stops further onFrameAvailable
        // callbacks from reaching this renderer.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        running = false;
        unityPlayer = null;

        log(xorDecode(
            new byte[] {}, new byte[] {120, 108}
        ));

        // Ready is cleared last, so sendFrame keeps passing frames through until the cleanup above
        // is done.
        super.disable();
        return 0;
    }

    /**
     * Prefixes the message with the identity hashes of surface and unityPlayer and with the
     * texture itself; a null surface or player gives hash 0.
     */
    public final void log(String message) {
        AppUtils.logInfo(TextBuilder
            .newBuilderWith((String)null)
            .append(CommonHelper.decoder.decode(
                new byte[] {}, new byte[] {}
            ))
            .append(System.identityHashCode(surface))
            .append(CommonHelper.decoder.decode(
                new byte[] {}, new byte[] {}
            ))
            .append(surfaceTexture)
            .append(CommonHelper.decoder.decode(
                new byte[] {}, new byte[] {}
            ))
            .append(System.identityHashCode(unityPlayer))
            .append(CommonHelper.decoder.decode(
                new byte[] {}, new byte[] {}
            ))
            .append(message)
            .toString()
        );
    }

    // 循环使用key异或解码为UTF-8字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // XORs data in place, cycling through the key: with a two-byte key, bytes 0, 1 and 2 use
        // key[0], key[1] and key[0]. The caller's array is overwritten, and an empty key with
        // non-empty data fails on key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Reachable only from subclasses or this package; fixes the type code at 0.
     */
    protected UnitySurfaceRenderer() {
        super(0);
    }

}

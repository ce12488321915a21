/*
 * Coordinates an LMGLKitRuntime with its thread, two EffectFacade instances and a TextureOps
 * holder, all public fields that callers fill in. loadEffect creates a named effect and inserts
 * its filters in array order, while flush and dispatchAsync run only when isNotReady finds each
 * required field set. Surface teardown clears textures and marks the surface not ready. Touch
 * callbacks go to the runtime as numeric event codes, and most methods return 0 on success and a
 * distinct negative code for each early exit.
 */
package effect.runtime;

import android.text.TextUtils;
import android.view.Surface;

import com.lorbenix.lmglkit.LMGLKitEffectHelper;
import com.lorbenix.lmglkit.LMGLKitHandler;
import com.lorbenix.lmglkit.LMGLKitParamHelper;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmglkit.LMGLKitThread;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

/*
 * Controls the runtime, its thread and the effect facades, and forwards touch events.
 */
public final class EffectController implements LMGLKitSurfaceView.LMGLKitSurfaceViewTouchListener {
    public LMGLKitRuntime runtime;
    public LMGLKitThread thread;
    public EffectFacade primaryFacade;
    public EffectFacade secondaryFacade;
    public TextureOps stateHolder;
    public SessionListener surfaceListener;
    public final AtomicBoolean surfaceReady = new AtomicBoolean(false);

    
    /**
     * Checks run in order: -1 means an empty effect name, -2 an empty root, -3 an empty filter
     * list, -4 no effect helper and -10 a failed effect creation.
     */
    public int loadEffect(String effectName, String filterRoot, String[] filterNames, LMGLKitParamHelper params) {
        if (TextUtils.isEmpty(effectName)) return -1;
        if (TextUtils.isEmpty(filterRoot)) return -2;
        if (filterNames.length <= 0) return -3;

        LMGLKitEffectHelper effectHelper = runtime.getEffectHelper();
        if (effectHelper == null) return -4;

        int ret = effectHelper.createEffect(effectName);
        if (ret != 0) return -10;

        // insert filters with filterRoot
        for (int i = 0; i < filterNames.length; ++i) {
            String filterKey = TextBuilder.newBuilderWith(filterRoot).append(filterNames[i]).toString();

            final byte[] defaultBytes = {};
            // Init XOR-key
            byte[] key = new byte[]{85, -120};
            // Each byte is XORed with the two-byte key in turn, k wrapping to 0 after 1, so byte j
            // uses key[j % 2].
            for (int j = 0, k = 0; j < 16; j++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                defaultBytes[j] = (byte) (defaultBytes[j] ^ key[k]);
            }
            ret = effectHelper.loadInternalFilter(true, filterKey, new StringBuilder().append(new String(defaultBytes, StandardCharsets.UTF_8)).append(filterNames[i]).toString(), params);
            if (ret != 0) return -30;

            ret = effectHelper.insertFilter(effectName, filterKey, i);
            if (ret != 0) return -31;
        }

        return 0;
    }

    
    /**
     * With a surface listener set, resources are cleared before the runtime tears down the device,
     * and the ready flag drops either way. A nonzero teardown result is returned unchanged, and -1
     * means there is no runtime.
     */
    public int onSurfaceDestroyed(Surface surface) {
        SessionListener listener = surfaceListener;
        if (listener != null) {
            clearResources();
        }

        surfaceReady.set(false);

        LMGLKitRuntime rt = runtime;
        if (rt == null) return -1;

        int ret = rt.onDeviceDestroyed(surface);
        if (ret != 0) return ret;

        clearResources();
        return 0;
    }

    
    /**
     * Does nothing without a runtime; otherwise it flushes dispatch, then removes every object
     * texture and deletes every texture through the runtime's helpers.
     */
    public void clearResources() {
        LMGLKitRuntime rt = runtime;
        if (rt == null) return;

        rt.dispatchFlush();
        runtime.getObjectHelper().removeAllObjectTexture();
        runtime.getTextureHelper().deleteAllTextures();
    }

    
    public int flush() {
        if (isNotReady()) return -1;
        LMGLKitRuntime rt = runtime;
        if (rt == null) return -2;
        return rt.dispatchFlush();
    }

    
    /**
     * The layerListener is wrapped in an LMGLKitHandler so that visibility reported by the runtime
     * reaches onVisibilityChanged. Returns -2 when not ready and -3 without a runtime.
     */
    public int dispatchAsync(boolean isPlaying, long duration, long offset, LayerListener layerListener) {
        if (isNotReady()) return -2;
        LMGLKitRuntime rt = runtime;
        if (rt == null) return -3;

        return rt.dispatchASync(isPlaying, duration, offset, new LMGLKitHandler() {
            @Override
            public void onLMGLKitHandlerExecute(boolean visible) {
                layerListener.onVisibilityChanged(visible);
            }
        });
    }

    
    /**
     * Returns true if any of runtime, thread, the two facades or stateHolder is null;
     * surfaceListener and surfaceReady are not checked.
     */
    public boolean isNotReady() {
        if (null == runtime) return true;
        if (null == thread) return true;
        if (null == primaryFacade) return true;
        if (null == secondaryFacade) return true;
        if (null == stateHolder) return true;
        return false;
    }

    
    /**
     * Touch down is sent as event code 1, move as 3, up as 2 and cancel as 4, and each callback is
     * ignored while runtime is null.
     */
    @Override
    public void onLMGLKitSurfaceViewTouchDown(LMGLKitSurfaceView view, float x, float y) {
        LMGLKitRuntime rt = runtime;
        if (rt != null) {
            rt.dispatchTouchEvent(1, x, y);
        }
    }

    
    @Override
    public void onLMGLKitSurfaceViewTouchMove(LMGLKitSurfaceView view, float x, float y) {
        LMGLKitRuntime rt = runtime;
        if (rt != null) {
            rt.dispatchTouchEvent(3, x, y);
        }
    }

    
    @Override
    public void onLMGLKitSurfaceViewTouchUp(LMGLKitSurfaceView view, float x, float y) {
        LMGLKitRuntime rt = runtime;
        if (rt != null) {
            rt.dispatchTouchEvent(2, x, y);
        }
    }

    
    @Override
    public void onLMGLKitSurfaceViewTouchCancel(LMGLKitSurfaceView view, float x, float y) {
        LMGLKitRuntime rt = runtime;
        if (rt != null) {
            rt.dispatchTouchEvent(4, x, y);
        }
    }

    public static final String configKeyA;
    public static final String configKeyB;
    public static final String configKeyC;
    public static final String configKeyD;

    static {
        XorCodec codec = CryptoTables.codec;
        configKeyA = codec.decode(new byte[]{}, new byte[]{});
        configKeyB = codec.decode(new byte[]{}, new byte[]{});
        configKeyC = codec.decode(new byte[]{}, new byte[]{});
        configKeyD = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }
}

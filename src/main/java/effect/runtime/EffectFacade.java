/*
 * Wraps an LMGLKitRuntime behind a weak reference and exposes object, filter, render and face-data
 * operations on it. Each call fetches the runtime's effect, object or texture helper afresh, so
 * once the runtime is collected the methods return their "no helper" code instead of reaching the
 * runtime. Object and render calls shift nonzero helper results by -1000, and layout queries by
 * -10000, which keeps them apart from the facade's own small negative codes. Filter settings all
 * go through setFilterParams or setFilterParam, with keys and values produced by the shared codec
 * or by XOR over a two-byte key.
 */
package effect.runtime;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitEffectHelper;
import com.lorbenix.lmglkit.LMGLKitLayoutParams;
import com.lorbenix.lmglkit.LMGLKitObjectHelper;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitTextureHelper;
import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.face.FrameBuffer;
import app.util.CryptoTables;

/**
 * Public-facing Effect API facade.
 */
public final class EffectFacade {
    /**
     * Being weak, this reference never keeps the runtime alive, so each reader must handle get()
     * returning null.
     */
    public final WeakReference runtimeRef;

    /**
     * Both branches store the same weak reference, so mode does not change the result.
     */
    public EffectFacade(LMGLKitRuntime runtime, int mode) {
        if (mode != 1) {
            runtimeRef = new WeakReference<>(runtime);
            return;
        }
        runtimeRef = new WeakReference<>(runtime);
    }

    public LMGLKitEffectHelper getEffectHelper() {
        LMGLKitRuntime rt = (LMGLKitRuntime) runtimeRef.get();
        if (rt == null) return null;
        return rt.getEffectHelper();
    }

    public LMGLKitObjectHelper getObjectHelper() {
        LMGLKitRuntime rt = (LMGLKitRuntime) runtimeRef.get();
        if (rt == null) return null;
        return rt.getObjectHelper();
    }

    /**
     * A helper result of 3 becomes 3 - 10000 = -9997 here, while the object setters below subtract
     * 1000, turning the same 3 into -997. -1 means an empty name and -10 a missing helper.
     */
    public int queryLayoutParams(String objectName, LMGLKitLayoutParams params) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.getLayoutParams(objectName, params);
        return ret != 0 ? ret - 10000 : 0;
    }

    public int setObjectPriority(String objectName, int priority) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.setObjectPriority(objectName, priority);
        return ret != 0 ? ret - 1000 : 0;
    }

    public int setObjectTexture(String objectName, String texturePath) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.setObjectTexture(objectName, texturePath);
        return ret != 0 ? ret - 1000 : 0;
    }

    public int setObjectVisible(String objectName, boolean visible) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.setObjectLayoutVisible(objectName, visible);
        return ret != 0 ? ret - 1000 : 0;
    }

    public int setLayoutTemplate(String objectName, String templateName, boolean active, int action) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.setLayoutTemplateWithParams(objectName, templateName, active, action);
        return ret != 0 ? ret - 1000 : 0;
    }

    public int setLayoutMirror(String objectName, boolean mirrorH, boolean mirrorV) {
        if (TextUtils.isEmpty(objectName)) return -1;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return -10;
        int ret = helper.setObjectLayoutMirror(objectName, mirrorH, mirrorV);
        return ret != 0 ? ret - 1000 : 0;
    }

    /**
     * Returns true only when the helper reports exactly 1; an empty name or a missing helper gives
     * false.
     */
    public boolean hasObject(String objectName) {
        if (TextUtils.isEmpty(objectName)) return false;
        LMGLKitObjectHelper helper = getObjectHelper();
        if (helper == null) return false;
        return 1 == helper.isHaveObject(objectName);
    }

    public int render(String effectName, String frameName, long textureId, boolean isExternal, boolean shouldVFlip, long faceData) {
        if (TextUtils.isEmpty(effectName)) return -1;
        if (TextUtils.isEmpty(frameName)) return -2;

        LMGLKitEffectHelper helper = getEffectHelper();
        if (helper == null) return -10;

        // The flags combine as bits: vertical flip adds 2 and an external texture adds 1, so both
        // set gives 3 and neither gives 0.
        int flags = 0;
        if (shouldVFlip) flags |= 2;
        if (isExternal) flags |= 1;

        int ret = helper.render(effectName, frameName, textureId, flags, faceData);
        return ret != 0 ? ret - 1000 : 0;
    }

    /**
     * Both toggles are sent in one setFilterParams call, each key paired with the value chosen by
     * its boolean.
     */
    public int setFilterToggles(String filterName, boolean firstOn, boolean secondOn) {
        XorCodec codec = CryptoTables.codec;
        final String[] keys = new String[]{
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})
        };

        String[] values = new String[]{
                firstOn ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}),
                secondOn ? codec.decode(new byte[]{86}, new byte[]{}) : codec.decode(new byte[]{-74}, new byte[]{})
        };

        return setFilterParams(filterName, keys, values);
    }

    /**
     * Returns -1 without an effect helper; otherwise the helper's result is passed through without
     * the -1000 shift.
     */
    public int setFilterParams(String filterName, String[] keys, String[] values) {
        LMGLKitEffectHelper helper = getEffectHelper();
        if (helper == null) return -1;
        return helper.setFilterParams(filterName, keys, values);
    }

    public int setFilterParam(String filterName, String key, String value) {
        LMGLKitEffectHelper helper = getEffectHelper();
        if (helper == null) return -1;
        return helper.setFilterParam(filterName, key, value);
    }

    /**
     * Four key-value pairs go out in one call: the amount as decimal text, the index, and one
     * chosen value each for enabled and frontCamera.
     */
    public int setFilterAdjust(String filterName, float amount, int index, boolean enabled, boolean frontCamera) {
        XorCodec codec = CryptoTables.codec;
        final String[] keys = new String[]{
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})
        };

        String[] values = new String[]{
                new StringBuilder().append(amount).toString(),
                androidx.appcompat.view.menu.a_2.h(index, ""),
                enabled ? codec.decode(new byte[]{88}, new byte[]{}) : codec.decode(new byte[]{-18}, new byte[]{}),
                frontCamera ? codec.decode(new byte[]{43}, new byte[]{}) : codec.decode(new byte[]{49}, new byte[]{})
        };

        return setFilterParams(filterName, keys, values);
    }

    public int setFilterEnabled(String filterName, boolean enabled) {
        XorCodec codec = CryptoTables.codec;
        String key = codec.decode(new byte[]{}, new byte[]{});
        return setFilterParam(filterName, key, enabled
                ? codec.decode(new byte[]{}, new byte[]{})
                : codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Each key byte is XORed against the two-byte key in turn, with j wrapping to 0 after the last
     * key byte, and the caller's value is passed on unchanged.
     */
    public int setFilterString(String filterName, String value) {
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] xorKey = new byte[]{41, 28};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= xorKey.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ xorKey[j]);
        }
        String key = new String(bytes, StandardCharsets.UTF_8);
        return setFilterParam(filterName, key, value);
    }

    /**
     * Before the listener is registered, a numeric flag is written under a decoded key: 0x1D (29)
     * when a listener is given and 0 when it is null. If that write fails, its result is returned
     * shifted by -1000 and the listener is not registered.
     */
    public int setFilterDumpListener(String filterName, LMGLKitFilterDumpListener listener) {
        LMGLKitEffectHelper helper = getEffectHelper();
        if (helper == null) return -1;

        int dumpFlag = listener != null ? 0x1D : 0;
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] xorKey = new byte[]{-30, -16};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            if (j >= xorKey.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ xorKey[j]);
        }
        String key = new String(bytes, StandardCharsets.UTF_8);
        int ret = setFilterParam(filterName, key, new StringBuilder().append(dumpFlag).toString());
        if (ret != 0) return ret - 1000;

        return helper.setFilterDumpListener(filterName, listener);
    }

    /**
     * A tone curve texture is created only when both the config path and the texture name are
     * non-empty. Here -2 means no runtime, -3 no texture helper, and a failed creation returns ret
     * - 1000. Any path that gets past this block ends by setting the filter parameter to
     * configPath.
     */
    public int createToneCurve(String filterName, String configPath, String textureName) {
        if (!TextUtils.isEmpty(configPath) && !TextUtils.isEmpty(textureName)) {
            LMGLKitRuntime rt = (LMGLKitRuntime) runtimeRef.get();
            if (rt == null) return -2;

            LMGLKitTextureHelper textureHelper = rt.getTextureHelper();
            if (textureHelper == null) return -3;

            int ret = textureHelper.createTonecurveTexture(textureName, configPath);
            if (ret != 0) return ret - 1000;
        }

        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] xorKey = new byte[]{53, 75};
        for (int i = 0, j = 0; i < 19; i++, j++) {
            if (j >= xorKey.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ xorKey[j]);
        }
        String key = new String(bytes, StandardCharsets.UTF_8);
        return setFilterParam(filterName, key, configPath);
    }

    public int updateFaceData(String effectName, FrameBuffer frameBuffer) {
        LMGLKitEffectHelper helper = getEffectHelper();
        if (helper == null) return -1;

        // Face data counts as valid only with a positive frame index and a timestamp at most 1000
        // ms behind elapsedRealtime. Data stamped at 5000 and read at 5800 is sent, but read at
        // 6200 it is not.
        boolean valid = frameBuffer != null && frameBuffer.frameIndex > 0
                && (SystemClock.elapsedRealtime() - frameBuffer.timestamp <= 1000L);

        if (valid) {
            // Fresh data is stamped with wall-clock time from System.currentTimeMillis, not the
            // elapsedRealtime clock used for the age check.
            return helper.updateFaceDetectData(effectName,
                    System.currentTimeMillis(), 0,
                    frameBuffer.frameIndex, frameBuffer.box, frameBuffer.pitchYaw,
                    frameBuffer.ageGender, frameBuffer.blink, frameBuffer.mouth,
                    frameBuffer.landmarks, frameBuffer.landmarksRaw);
        } else {
            // Stale or missing data is still sent, as a zero time and index with every array null.
            return helper.updateFaceDetectData(effectName, 0, 0, 0, null, null, null, null, null, null, null);
        }
    }
}

/*
 * Process-wide singleton that pushes the session's current frame to the effect engine under the
 * session model's name. The engine is reached through a weak reference to its controller, so it
 * can vanish when that controller is collected. verify returns 0 on success, or a negative code
 * for the first missing piece it finds.
 */
package app.face;

import java.lang.ref.WeakReference;

import effect.runtime.EffectController;
import effect.runtime.EffectFacade;

public class FaceModelManager {
    public static volatile FaceModelManager mInstance;
    public WeakReference<EffectController> engineRef;
    public DetectorSession session;

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance, and the lock makes sure only one instance is created.
     */
    public static FaceModelManager getInstance() {
        if (mInstance == null) {
            synchronized (FaceModelManager.class) {
                if (mInstance == null) {
                    mInstance = new FaceModelManager();
                }
            }
        }
        return mInstance;
    }

    public final EffectFacade getEngine() {
        EffectController effectController;
        WeakReference<EffectController> weakReference = this.engineRef;
        // A never-set reference and a cleared one both end in null.
        if (weakReference == null) {
            effectController = null;
        } else {
            effectController = weakReference.get();
        }
        if (effectController != null) {
            return effectController.primaryFacade;
        }
        return null;
    }

    /**
     * Codes: -1 no session, -2 no model spec, -3 no engine, -4 updateFaceData returned nonzero, 0
     * success. For example, a session with a spec but a collected controller returns -3 before any
     * data is sent.
     */
    public int verify() {
        DetectorSession detectorSession = this.session;
        if (detectorSession == null) {
            return -1;
        }
        ModelSpec modelSpec2 = detectorSession.modelSpec;
        if (modelSpec2 == null) {
            return -2;
        }
        FrameBuffer frame = detectorSession.frame;
        EffectFacade engine = getEngine();
        if (engine == null) {
            return -3;
        }
        if (engine.updateFaceData(modelSpec2.name, frame) != 0) {
            return -4;
        }
        return 0;
    }
}

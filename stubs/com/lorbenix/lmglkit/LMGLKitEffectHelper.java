/*
 * Stand-in for the LMGLKit effect renderer (an OpenGL engine that is not served by any registry).
 * It renders nothing: calls that would need the GL device answer with an error code, so the
 * app's effect code runs and takes its no-effect path.
 */
package com.lorbenix.lmglkit;

import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;

public class LMGLKitEffectHelper {

    public int createEffect(String effectName) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int loadInternalFilter(boolean internal, String filterKey, String filterPath, LMGLKitParamHelper params) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int insertFilter(String effectName, String filterKey, int index) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int render(String effectName, String target, long frameId, int texture, long userData) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setFilterDumpListener(String filterName, LMGLKitFilterDumpListener listener) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setFilterParam(String filterName, String key, String value) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int setFilterParams(String filterName, String[] keys, String[] values) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }

    public int updateFaceDetectData(String effectName, long frameId, int width, int height, float[] rects,
                                    float[] points, float[] scores, float[] pitch, float[] yaw,
                                    float[][] extraPoints, float[][] extraScores) {
        return LMGLKitRuntime.ERROR_NO_RENDERER;
    }
}

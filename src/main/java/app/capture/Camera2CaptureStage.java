/*
 * Creates and configures a camera RenderPipeline from a SurfaceConfig, choosing between
 * CameraController and CameraController2. process checks its input and picks a mode. The mode
 * comes from the driver field or, when the driver is 0, from the device's camera feature, the API
 * level and the camera's supported hardware level. It then builds the controller, installs a
 * callback wrapper and calls configure. A zero return means the outcome arrives later through the
 * wrapper: onReady runs execute, which hands the pipeline to the next stage, while failures end in
 * complete. Hardware levels found once are cached in static fields of RenderPipeline and shared by
 * all instances.
 */
package app.capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import app.camera3.CameraController;
import app.camera3.CameraController2;
import app.camera3.PipelineListener;
import app.camera3.RenderPipeline;
import app.render.RenderThread;
import app.camera3.SurfaceConfig;

public final class Camera2CaptureStage extends CaptureStage
{
    public SurfaceConfig options;

    public Camera2CaptureStage(boolean forward, RenderThread looper, CaptureStage nextStage)
    {
        super(forward, looper, nextStage);

        state = 1;
    }

    @Override
    public int process(RenderPipeline pipeline)
    {
        RenderPipeline renderPipeline;
        int mode = -1;

        // This stage builds its own pipeline, so being given one is an error (-1).
        if (null != pipeline) {
            complete(-1);

            return -1;
        }

        // Also fails with -2 when isValid returns true, and isStale covers a missing or dead
        // thread as well as the state.
        if (null == options || options.isValid() || super.isStale()) {
            complete(-2);

            return -2;
        }

        if (null == thread) {
            complete(-3);

            return -3;
        }

        final PipelineListener pipelineListener = options.listener;

        // Each event is passed to the caller's listener only when forwardEvents is set, and is
        // then turned into this stage's next step.
        final PipelineListener callback = new PipelineListener()
        {
            @Override
            public void onReady(RenderPipeline pipelineObj)
            {
                // From here on the pipeline's listener field holds the caller's listener rather
                // than this wrapper.
                pipelineObj.listener = pipelineListener;

                if (null != pipelineListener) {
                    if (forwardEvents) {
                        pipelineListener.onReady(pipelineObj);
                    }
                }

                // Continues the chain: the next stage receives the configured pipeline through
                // request.
                execute();
            }

            @Override
            public void onFailure(RenderPipeline pipelineObj)
            {
                if (null != pipelineListener) {
                    if (forwardEvents) {
                        pipelineListener.onFailure(pipelineObj);
                    }
                }

                complete(-10);
            }

            @Override
            public void onResult(RenderPipeline pipelineObj, int res)
            {
                if (null != pipelineListener) {
                    if (forwardEvents) {
                        pipelineListener.onResult(pipelineObj, res);
                    }
                }

                // The pipeline's reported code becomes this stage's result, 0 included.
                complete(res);
            }
        };

        final int id = options.id;
        final int driver = options.driver;
        final Context context = options.context;

        // Only ids 1 and 2 with drivers 0, 1 or 2 are accepted; anything else yields no pipeline
        // and result -20.
        final boolean invalidId = (!(1 == id || 2 == id) || !(0 == driver
                                                              || 1 == driver
                                                              || 2 == driver));

        if (invalidId) {
            renderPipeline = null;
        } else {
            // A nonzero driver forces the mode: 1 for CameraController, 2 for CameraController2.
            // Driver 0 needs a context and is resolved from the device below.
            if (1 == driver) {
                mode = 1;
            } else if (2 == driver) {
                mode = 2;
            } else if (null != context) {
                if (0 >= id) {
                    mode = -2;
                } else if (3 <= id) {
                    mode = -3;
                } else {
                    PackageManager packageManager = context.getPackageManager();

                    byte[] feature = {-112, 5, -107, 25, -98, 2, -107, 69, -103, 10, -125, 15, -122, 10, -125,
                            14, -33, 8, -112, 6, -108, 25, -112, 69, -112, 5, -120};
                    byte[] featureKey = {-15, 107};

                    for (int i = 0, j = 0; i < feature.length; ++i, ++j) {
                        if (j >= featureKey.length) {
                            j = 0;
                        }

                        feature[i] ^= featureKey[j];
                    }

                    // The feature name is rebuilt with the same repeating two-byte XOR; if the
                    // device lacks the feature, mode becomes -4.
                    boolean requestCamera = packageManager.hasSystemFeature(new String(feature, StandardCharsets.UTF_8));

                    if (!requestCamera) {
                        mode = -4;
                    } else {
                        final int value = Build.VERSION.SDK_INT;

                        // Below API 26 the mode is 1 without asking the camera service.
                        if (26 > value) {
                            mode = 1;
                        } else {
                            // Reuse the hardware level found earlier for this camera
                            if (1 == id) {
                                // instanceCount caches the level for id 1 and nextId for id 2; any
                                // value other than 1 or 2 forces a fresh lookup below.
                                mode = RenderPipeline.instanceCount;
                            } else if (2 == id) {
                                mode = RenderPipeline.nextId;
                            }

                            if (1 != mode && 2 != mode) {
                                CameraManager manager = null;
                                CameraCharacteristics characteristics = null;

                                try {
                                    byte[] service = {66, 95, 76, 91, 83, 95};
                                    byte[] serviceKey = {33, 62};

                                    for (int i = 0, j = 0; i < service.length; ++i, ++j) {
                                        if (j >= serviceKey.length) {
                                            j = 0;
                                        }

                                        service[i] ^= serviceKey[j];
                                    }

                                    // The service name is rebuilt by XOR; any exception is printed
                                    // and the class-based lookup below is tried instead.
                                    manager = (CameraManager) context.getSystemService(new String(service, StandardCharsets.UTF_8));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (null == manager) {
                                    try {
                                        manager = context.getSystemService(CameraManager.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (null == manager) {
                                    mode = -10;
                                } else {
                                    try {
                                        if (1 == id) {
                                            // id 1 maps to camera "0" and id 2 to camera "1"; an
                                            // exception leaves characteristics null and gives mode
                                            // -11.
                                            characteristics = manager.getCameraCharacteristics(Integer.toString(0));
                                        } else if (2 == id) {
                                            characteristics = manager.getCameraCharacteristics(Integer.toString(1));
                                        }
                                    } catch (CameraAccessException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (null == characteristics) {
                                        mode = -11;
                                    } else {
                                        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

                                        // A LEGACY level caches and selects 1, and every other
                                        // level caches and selects 2. Example: id 2 on API 28
                                        // reporting LEGACY sets nextId to 1, so the next call for
                                        // id 2 takes mode 1 from the cache without querying.
                                        if (null == level) {
                                            mode = -12;
                                        } else if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == level) {
                                            if (1 == id) {
                                                RenderPipeline.instanceCount = 1;
                                            } else if (2 == id) {
                                                RenderPipeline.nextId = 1;
                                            }

                                            mode = 1;
                                        } else {
                                            if (1 == id) {
                                                RenderPipeline.instanceCount = 2;
                                            } else if (2 == id) {
                                                RenderPipeline.nextId = 2;
                                            }

                                            mode = 2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Any mode other than 1 or 2 (-1 when context is null, -4, -10, -11, -12) throws a
            // RuntimeException out of process instead of returning a code or calling complete.
            switch (mode) {
                case 1:
                    renderPipeline = new CameraController(thread);
                    break;
                case 2:
                    renderPipeline = new CameraController2(thread);
                    break;
                default: {
                    byte[] message = {13, 96, 99, 98, 34, 123, 32, 103, 42, 97, 36, 47, 32, 110, 46, 106, 49, 110,
                            99, 78, 19, 70, 98};
                    byte[] messageKey = {67, 15};

                    for (int i = 0, j = 0; i < message.length; ++i, ++j) {
                        if (j >= messageKey.length) {
                            j = 0;
                        }

                        message[i] ^= messageKey[j];
                    }

                    throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
                }
            }
        }

        if (null == renderPipeline) {
            complete(-20);

            return -20;
        }

        // The wrapper is attached and the pipeline stored as request before configure, so onReady
        // can hand it on through execute.
        renderPipeline.listener = callback;
        request = renderPipeline;

        int result = renderPipeline.configure(options);

        if (0 != result) {
            // Pipeline errors are reported below -10000
            result -= 10000;

            // Example: configure returning -3 gives -10003. The pipeline is dropped from request
            // and stopped, so nothing passes it on, and the offset code is both reported and
            // returned.
            request = null;

            renderPipeline.stop();

            complete(result);

            return result;
        }

        // 0 only means setup has started; the final result reaches complete later through onReady,
        // onFailure or onResult.
        return 0;
    }
}

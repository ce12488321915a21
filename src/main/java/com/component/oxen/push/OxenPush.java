/*
 * Wraps a native streaming pusher behind a handle from native_init, and every native call receives
 * that handle. The expected order is init, then setup, which also connects. Encoded data then goes
 * in through addHeader and addFrame, with start, pause and stop around it, and release frees the
 * native side. Native events arrive in postEventByNative and are routed through the listener chain
 * to the host activity, which either posts UI work or triggers a reconnect.
 */
package com.component.oxen.push;

import codes.ResultCodes;

import app.nativeloader.NativeLoader;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.record.OxenRecord;
import com.beldetia.common.util.NetworkUtil;
import com.google.android.gms.measurement.internal.a_2;

import app.live.ui3.CallbackHolder;
import app.live.ui3.ConfigApplyTask;
import app.live.ui3.DelayedRefreshTask;

import java.nio.ByteBuffer;

import animation2.TaskRunnable;

import app.ads.query.Logger2;

import app.async.MainHandler;

import app.core3.AppManager;
import app.core3.DispatchRunnable;

import app.record.RecordManager;


public class OxenPush {
    static {
        NativeLoader.loadNativeLibrary();
    }

    /**
     * Zero means no native instance; release destroys the instance and sets this back to zero, so
     * a second release does nothing.
     */
    private long handle;

    private static native void native_log_level(int loggable);
    private native long native_init();
    private native void native_setup(long handle, String config, String token);
    private native void native_connect(long handle);
    private native void native_addVideoHeader(long handle, ByteBuffer header, int type, int w, int h);
    private native void native_addFrame(long handle, ByteBuffer data, boolean isKey, int type, long ptsMs);
    private native void native_reconnect(long handle, String reason);
    private native void native_start(long handle);
    private native void native_pause(long handle);
    private native void native_stop(long handle);
    private native void native_destroy(long handle);

    private PushListener mListener;


    /**
     * The type index selects an entry from the array a_2.a() returns, and ResultCodes.ordinal
     * turns that entry into the case number. Every branch casts mListener to OxenRecordCallbacks
     * and its callback to RecordManager.ActivityHostAdapter, so any other types throw
     * ClassCastException. A null anywhere in the chain turns the event into a no-op.
     */
    private void postEventByNative(int type, String reason, int code) {
        switch (ResultCodes.ordinal(a_2.a()[type])) {
            case 0: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.ActivityHostAdapter adapter = (RecordManager.ActivityHostAdapter) callback;
                        // Posts DispatchRunnable with code 12 to the main handler, and separately
                        // runs ConfigApplyTask on the activity's UI thread when a listener is
                        // attached.
                        MainHandler.post(new DispatchRunnable(adapter, 12));
                        RecordManager.Listener listener = adapter.manager.listener;
                        if (listener != null) {
                            CallbackHolder holder = (CallbackHolder) listener;
                            holder.activity.runOnUiThread(new ConfigApplyTask(holder));
                        }
                    }
                }
                break;
            }
            case 1: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                    }
                }
                break;
            }
            case 2: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                        if (listener != null) {
                            CallbackHolder holder = (CallbackHolder) listener;
                            // Reconnect up to three times while the network is available
                            if (holder.retryCount++ < 3) {
                                boolean enabled = AppManager.ready;
                                // retryCount rises on every pass, so counts 0, 1 and 2 may
                                // reconnect and from 3 on the event always falls through to
                                // TaskRunnable(holder, 26); with the network down the attempt is
                                // still counted and also falls through.
                                if (NetworkUtil.isConnected()) {
                                    RecordManager manager = holder.activity.recordManager;
                                    if (manager != null) {
                                        OxenRecord record = manager.recorder;
                                        if (record != null) {
                                            OxenPush push = record.push;
                                            if (push != null) {
                                                push.reconnect("");
                                            }
                                        }
                                    }
                                    // Leaving the switch here skips the UI task, even when the
                                    // manager, record or push lookup was null and no reconnect was
                                    // issued.
                                    break;
                                }
                            }
                            holder.activity.runOnUiThread(new TaskRunnable(holder, 26));
                        }
                    }
                }
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                        if (listener != null) {
                            CallbackHolder holder = (CallbackHolder) listener;
                            // All these event types get the same response: DelayedRefreshTask on
                            // the UI thread, the same task OxenRecordCallbacks.onError runs.
                            holder.activity.runOnUiThread(new DelayedRefreshTask(holder));
                        }
                    }
                }
                break;
            }
            case 8: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                    }
                }
                break;
            }
            case 9: {
                PushListener pushListener = mListener;
                if (pushListener != null) {
                    OxenRecord.CaptureCallback callback = ((OxenRecord.OxenRecordCallbacks) pushListener).callback;
                    if (callback != null) {
                        RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void init() {
        handle = native_init();
    }

    public static void setLogLevel(int loglevel) {
       native_log_level(loglevel);
    }

    public void setup(OxenConfig config) {
        // The whole config goes to native code as its toString() text along with the token.
        // Connecting follows at once, so callers don't call connect separately after setup.
        native_setup(handle, config.toString(), config.token);
        connect();
    }

    public void connect() {
        native_connect(handle);
    }

    public void addHeader(OxenFrame frame, int width, int height) {
        if (frame != null && frame.buffer != null) {
            Logger2.info("OxenPush :addHeader ");
            // The enum ordinal is the type code, so VIDEO is 0, AUDIO 1 and UNKNOWN 2; reordering
            // OxenFrameType changes what the native side receives.
            native_addVideoHeader(handle, frame.buffer, frame.frameType.ordinal(), width, height);
        } else {
            Logger2.warn("OxenPush :addHeader is Null");
        }

    }

    public void addFrame(OxenFrame frame, OxenConfig config) {
        if (frame != null) {
            Logger2.debug("OxenPush :addFrame  %d", frame.size);
            // The key flag comes from frameStatus being KEY, and the timestamp is divided by 1000
            // for the ptsMs argument, so 2,500,000 becomes 2500.
            native_addFrame(handle, frame.buffer, frame.frameStatus == OxenFrame.OxenFrameStatus.KEY, frame.frameType.ordinal(), frame.timestamp / 1000);
        } else {
            Logger2.warn("OxenPush :addFrame is Null");
        }
    }

    public void reconnect(String address) {
        native_reconnect(handle, address);
    }

    public void start() {
        native_start(handle);
    }

    public void pause() {
        native_pause(handle);
    }

    public void stop() {
        native_stop(handle);
    }

    public void release() {
        if (handle != 0) {
            native_destroy(handle);
            handle = 0;
        }
    }

    public void setOnPushListener(PushListener listener) {
        mListener = listener;
    }
}

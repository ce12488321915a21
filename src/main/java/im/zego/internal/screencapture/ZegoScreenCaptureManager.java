/*
 * Drives screen and audio capture for a native engine through one shared instance that every
 * static entry point uses. A caller registers the publish channel with setVideoCaptureFactory and
 * setAudioCaptureFactory. startScreenCapture then stores the config and launches a helper activity
 * that asks the user for projection consent. On approval the manager binds
 * ZegoScreenCaptureService, and once the service connects it obtains a MediaProjection and builds
 * the video and audio capture objects for that channel. Status and errors go back to native code
 * through OnScreenCaptureExceptionOccurredNative, using the handle stored by setThis.
 * updateScreenCaptureConfig re-applies settings to running captures, and stopScreenCapture or
 * destroyScreenCapture tears down the binding, the captures and the projection.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

import java.nio.charset.StandardCharsets;

public class ZegoScreenCaptureManager {

    /**
     * Holds all state; the static methods and the nested activity reach the manager only through
     * this field.
     */
    private static final ZegoScreenCaptureManager instance = new ZegoScreenCaptureManager();

    private ZegoScreenCaptureFactory factory;
    private ZegoScreenCapture screenCapture;
    private ZegoAudioCapture audioCapture;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private Intent mediaProjectionIntent;
    private int mediaProjectionResultCode;

    private Context context;

    private boolean captureVideo;
    private boolean captureAudio;
    private boolean sourceAudio;
    private int sampleRate;
    private int channels;
    /**
     * Volatile, so a rectangle written by the config methods is visible to whichever thread later
     * applies it.
     */
    private volatile Rect cropRect;

    /**
     * Stays -1 until a factory setter records a channel; destroyScreenCapture passes this value
     * when it clears the factory.
     */
    private int publishChannel = -1;

    private ServiceConnection connection;

    /**
     * A native handle, static so the nested activity and the service callbacks can pass it back;
     * it is also handed to each capture object.
     */
    private static long mThis;

    /**
     * Codes sent from this file: 0 after consent is granted, 4 on denial or a service
     * SecurityException, 7 on service disconnect, 6 on a channel conflict or an already-active
     * projection, 5 when updating without captures, and 2 below API 29.
     */
    public static native void OnScreenCaptureExceptionOccurredNative(long _this, int exceptionType);

    public void setThis(long _this) {
        mThis = _this;
    }

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Restarting at 0 repeats the key over longer data; with a 2-byte key, bytes 0,1,2,3
            // use key bytes 0,1,0,1.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Overwrites the caller's array, so the input cannot be reused afterwards.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Launched by startCapture with FLAG_ACTIVITY_NEW_TASK; it exists only to show the system
     * consent dialog and relay the result.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class ZegoScreenCaptureAssistantActivity extends Activity {

        private final int REQUEST_CODE = 1001;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Depends on startCapture having set projectionManager before it launched this
            // activity.
            Intent intent = instance.projectionManager.createScreenCaptureIntent();

            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        @SensorsDataInstrumented
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            PushAutoTrackHelper.onNewIntent(ZegoScreenCaptureAssistantActivity.this,intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an approved result for this request code proceeds; a cancel or any other result
            // reports code 4.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                instance.bindForegroundService(resultCode, data);
                // Code 0 is sent as soon as the bind is requested, before the service has
                // connected or a projection exists.
                OnScreenCaptureExceptionOccurredNative(mThis, 0);
            } else {
                OnScreenCaptureExceptionOccurredNative(mThis, 4);
            }
            // Finishes on both paths, so the activity never stays on screen after the dialog
            // closes.
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void bindForegroundService(int resultCode, Intent data) {
        saveMediaProjectionIntent(resultCode, data);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ZegoScreenCaptureService.ZegoScreenCaptureLocalBinder localBinder = (ZegoScreenCaptureService.ZegoScreenCaptureLocalBinder) iBinder;
                ZegoScreenCaptureService zegoScreenCaptureService = localBinder.getService();
                // If the service failed to enter the foreground, reports 4 and never requests a
                // projection.
                if (zegoScreenCaptureService.occurSecurityException()) {
                    OnScreenCaptureExceptionOccurredNative(mThis, 4);
                } else {
                    instance.getMediaProjection();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Stops only the projection and reports 7; the capture objects and the connection
                // field are left for stopCapture to release.
                if (mediaProjection != null) {
                    mediaProjection.stop();
                    mediaProjection = null;
                }
                OnScreenCaptureExceptionOccurredNative(mThis, 7);
            }
        };

        Intent intent = new Intent(context, ZegoScreenCaptureService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unregisters the factory from the recorded channel and clears sourceAudio, so a later session
     * captures audio only after setAudioCaptureFactory enables it again.
     */
    public static void destroyScreenCapture() {
        ZegoExternalVideoCapture.setVideoCaptureFactory(null, instance.publishChannel);
        instance.sourceAudio = false;
        instance.stopCapture();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void getMediaProjection() {
        MediaProjection mediaProjection = projectionManager.getMediaProjection(mediaProjectionResultCode, mediaProjectionIntent);
        // The onStop callback makes a projection that the system revokes tear down the whole
        // session.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                instance.stopCapture();
            }
        }, null);
        setMediaProjection(mediaProjection);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void saveMediaProjectionIntent(int mpResultCode , Intent mpIntent) {
        mediaProjectionIntent = mpIntent;
        mediaProjectionResultCode = mpResultCode;
    }

    public static void setAudioCaptureFactory(Context context, int channel, boolean bSourceAudio) {
        if (context == null) {
            return;
        }
        // While a projection is active, a different channel is rejected with 6; re-registering the
        // same channel is allowed.
        if (instance.mediaProjection != null && instance.publishChannel != channel) {
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }
        instance.context = context;
        instance.publishChannel = channel;
        instance.sourceAudio = bSourceAudio;
        // Reconfigures at once only when a session already has an audio capture; otherwise the
        // values wait for setMediaProjection.
        if (instance.audioCapture != null) {
            instance.updateMediaConfig();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        // Capture objects are built once per session and reused until stopCapture nulls them.
        if (screenCapture == null) {
            screenCapture = new ZegoScreenCapture(context, factory, mediaProjection, publishChannel);
            screenCapture.setThis(mThis);
        }
        if (audioCapture == null) {
            audioCapture = new ZegoAudioCapture(context, channels, sampleRate, mediaProjection, publishChannel);
            audioCapture.setThis(mThis);
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // Audio is enabled only when both flags hold: captureAudio true with sourceAudio false
            // gives audio off.
            audioCapture.updateAudioConfig(captureAudio && sourceAudio, sampleRate, channels);
        } else {
            OnScreenCaptureExceptionOccurredNative(mThis,2);
        }
        
        screenCapture.updateVideoConfig(captureVideo);
        screenCapture.updateVideoCropRect(cropRect);
    }

    public static void setVideoCaptureFactory(Context context, int channel) {
        if (context == null) {
            return;
        }
        if (instance.mediaProjection != null && instance.publishChannel != channel) {
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }
        // On a channel change, unregisters the factory from the old channel first, so only one
        // channel holds it.
        if (instance.publishChannel != channel && instance.factory != null) {
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, instance.publishChannel);
        }
        // The factory is created lazily once and reused across channels and sessions.
        if (instance.factory == null) {
            instance.factory = new ZegoScreenCaptureFactory(context);
        }
        ZegoExternalVideoCapture.setVideoCaptureFactory(instance.factory, channel);
        instance.context = context;
        instance.publishChannel = channel;
        if (instance.screenCapture != null) {
            // Stops the running video before updateMediaConfig applies the new channel settings.
            instance.screenCapture.stopCapture();
            instance.updateMediaConfig();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startCapture() {
        if(projectionManager == null) {
            // Lazily obtains the projection service on first start; later starts reuse it.
            projectionManager = (MediaProjectionManager) context.getSystemService(xorDecode(new byte[]{}, new byte[]{123, -108}));
        }
        Intent intent = new Intent(context, ZegoScreenCaptureAssistantActivity.class);
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startScreenCapture(Context context, ZegoScreenCaptureInnerConfig config) {
        // Only one projection session may exist; a second start is rejected with 6.
        if (instance.mediaProjection != null) {
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }
        // Keeps the application context, so the stored context outlives the caller's activity.
        instance.context = context.getApplicationContext();
        instance.captureVideo = config.captureVideo;
        instance.captureAudio = config.captureAudio;
        instance.sampleRate = config.sampleRate;
        instance.channels = config.channel;
        instance.cropRect = config.cropRect;
        xorDecode(new byte[]{}, new byte[]{-109, 91});
        // config.cropRect must be non-null, since its four edges are read here.
        String.format(xorDecode(new byte[]{}, new byte[]{-98, -52}), config.captureVideo, config.captureAudio, config.sampleRate, config.channel, config.cropRect.left, config.cropRect.top, config.cropRect.right, config.cropRect.bottom);
        instance.startCapture();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopCapture() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        if (screenCapture != null) {
            screenCapture.stopCapture();
            screenCapture = null;
        }
        if (audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public static void stopScreenCapture() {
        instance.stopCapture();
    }

    private void updateMediaConfig() {
        // Needs a live session; before setMediaProjection has run, this only reports 5.
        if (audioCapture == null || screenCapture == null) {
            OnScreenCaptureExceptionOccurredNative(mThis, 5);
            return;
        }
        // On API 34 and above, if video is wanted but not running, restarts the whole session,
        // including a new consent prompt, instead of reusing the projection.
        if(Build.VERSION.SDK_INT >= 34) {
            if (!screenCapture.IsCapturing() && captureVideo) {
                stopCapture();
                startCapture();
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= 29) {
            audioCapture.updateAudioConfig(captureAudio && sourceAudio, sampleRate, channels);
        } else {
            OnScreenCaptureExceptionOccurredNative(mThis,2);
        }

        screenCapture.updateVideoConfig(captureVideo);
        screenCapture.updateVideoCropRect(cropRect);
    }

    public static void updateScreenCaptureConfig(ZegoScreenCaptureInnerConfig config) {
        // Overwrites all stored settings before applying them, so a later session also starts with
        // these values.
        instance.captureVideo = config.captureVideo;
        instance.captureAudio = config.captureAudio;
        instance.sampleRate = config.sampleRate;
        instance.channels = config.channel;
        instance.cropRect = config.cropRect;
        instance.updateMediaConfig();
    }
}

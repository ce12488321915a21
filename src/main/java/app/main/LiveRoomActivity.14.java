/*
 * Sets up the live room's capture pipeline: it picks a camera, builds video and audio encoder
 * options from remote settings tuned to the device tier, and creates an AudioRecorder wired back
 * to this activity. It then either requests live info or exits the room. The activity is also the
 * recorder's action, event and state listener, so the recorder's results come back through the
 * interfaces it implements. Screen recording is started through the system screen-capture consent
 * flow and stopped by unbinding its service and releasing its recorder. Camera facing, beauty
 * levels, the recorder and the screen-record connection are all held in instance fields, and each
 * method reads what the others leave behind.
 */
package app.main;
import android.app.Application;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import app.session.UserProfile;

import app.camera.task.VideoConfig;
import com.component.screenrecord.LMScreenRecordConnection;
import com.component.screenrecord.LMScreenRecordService;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.effect.StickerItem;
import app.live.ui3.SearchResultCallback;
import app.live.ui3.ApiResponse;
import java.nio.charset.StandardCharsets;
import app.util.AppUtils;
import app.util.DeviceChecks;

import app.live.callback2.LiveRoomView;

import app.camera.core.AudioRecorder;
import app.remote2.PageCache;
import app.chat.tip.TipCallbackSource;
import app.download2.EventListener;
import app.crop2.ShareCallback;
import app.download4.ImageUploader;
import app.camera.task.CameraPreviewHelper;
import app.facetrack.CameraController;
import app.host.SdkFacade;
import app.config9.AccountManager2;
import app.chat.message2.ProfileRequest;
import app.dialog15.DebugFlags;
import app.util3.ConfigManager;
import app.session.UserManager;
import app.core3.AppManager;
import app.request14.JsCommandHandler;
import app.beauty.BeautyConfig;
import app.beam.BeamMode;
import app.remoteconfig.StringUtils2;
import app.api.ApiClient;
import recorder.ProgressListener;

/**
 * Implements the recorder's listener interfaces so that prepareRecording can hand this same object
 * to the recorder as its action, event and state listener.
 */
public class LiveRoomActivity extends BaseLiveRoomActivity
        implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl,
        ProgressListener,
        AudioRecorder.StateListener,
        AudioRecorder.Callback,
        PageCache.PageView,
        TipCallbackSource,
        ChatFraSdk.LiveCallback,
        EventListener,
        ShareCallback,
        ImageUploader.UploadListener {
    public static final String TAG = "LiveRoomActivity";
    /**
     * Created by prepareRecording, even when the video config fails to build; before that call it
     * is null.
     */
    public AudioRecorder recorder;
    /**
     * Set only when the VideoConfig constructor succeeds. Whether it is non-null decides if
     * prepareRecording counts as a success.
     */
    public VideoConfig videoConfig;
    /**
     * When non-null, releaseService notifies it with state 8 and the current beamMode.
     */
    public LiveRoomFragment2 roomFragment;
    /**
     * Connection to the screen record service. releaseService unbinds it and then sets it to null,
     * so a second release skips the service steps.
     */
    public LMScreenRecordConnection screenRecorder;
    public ApiResponse pendingResponse;
    public ApiResponse cachedResponse;
    public ApiResponse lastResponse;
    public int stateCode;
    /**
     * Must be assigned before prepareRecording, which hands it to recorder.setSurface.
     */
    public PlainSurfaceView surfaceView;
    /**
     * Passed to recorder.configure together with configFlag, so both must hold their final values
     * before prepareRecording runs.
     */
    public int configMode;
    public JsCommandHandler commandHandler;
    public boolean configFlag = false;
    /**
     * Copied into ConfigManager's enabled flag whenever releaseService runs.
     */
    public boolean hideFloatEnabled = false;
    /**
     * -1 means no camera has been chosen yet. prepareRecording probes the cameras only while it is
     * -1, and sets it to 1 (front) when it finds a front camera.
     */
    public int cameraFacing = -1;
    /**
     * The argument handed to requestLiveInfo once preparation succeeds.
     */
    public int liveType = 1;
    public boolean hasStarted = false;
    /**
     * Guard for prepareRecording. It is set at the start of the method and nothing here clears it,
     * so any later call returns at once.
     */
    public boolean isLoading = false;
    public BeamMode beamMode = null;
    /**
     * A SubmitCallback built with no overridden methods.
     */
    public DialogWindow.SubmitCallback emptyCallback = new DialogWindow.SubmitCallback() {};
    public boolean isHostOnline = false;
    /**
     * Beauty levels (smoothing, whitening, ruddy, slimming). prepareRecording fills them from
     * saved JSON or from the device defaults.
     */
    public BeautyConfig aiStatus = null;
    /**
     * Both stickers are built in prepareRecording with an empty name and a one-character id.
     */
    public StickerBean fallbackSticker = null;
    public StickerBean selectedSticker = null;
    /**
     * These four fields receive the device default slimming, ruddy, whitening and smoothing
     * values, in that order, during prepareRecording.
     */
    public int overlayX;
    public int overlayY;
    public int overlayWidth;
    public int orientation;
    /**
     * Obtained in handleAction(4) and used to build the screen-capture intent.
     */
    public MediaProjectionManager projectionManager;

    /**
     * Runs at most once per instance. It probes for a front camera, turns remote settings into
     * encoder options, builds the VideoConfig and the recorder, and applies sticker and beauty
     * defaults. It ends in requestLiveInfo on success or exitRoom(7, ...) on failure.
     */
    public final void prepareRecording() {
        if (this.isLoading) {
            return;
        }
        boolean isInit = false;
        // Set before any work, so a failure later in the method still blocks a retry.
        this.isLoading = true;
        // Every string below is XOR-masked with a short repeating key and decoded in place
        byte[] logBytes = {-126, -100, -126, -100, -126, -100, -126, -100, -126, -100, -126, -100, -36, -58, -58, -59, -52,
                -39, -5, -34, -1, -61, -54, -63, -50, -61, -54, -4, -64, -43, -54};
        byte[] logMask = {-81, -79};
        int logIndex = 0;
        int logMaskIndex = 0;
        // The mask index wraps back to 0 when it reaches the mask length. With a two-byte mask,
        // bytes 0, 2, 4 … use mask[0] and bytes 1, 3, 5 … use mask[1]. Every decoding loop below
        // works the same way.
        while (logIndex < logBytes.length) {
            if (logMaskIndex >= logMask.length) {
                logMaskIndex = 0;
            }
            logBytes[logIndex] ^= logMask[logMaskIndex];
            logIndex++;
            logMaskIndex++;
        }
        AppUtils.log(new String(logBytes, StandardCharsets.UTF_8));
        recordStat(1);

        // A facing chosen earlier skips the hardware probe entirely.
        if (cameraFacing != -1) {
            isInit = true;
        } else {
            try {
                // Zero cameras still counts as initialised. Setup then continues with cameraFacing
                // left at -1, which becomes facing 0 below.
                int cameraCount = CameraPreviewHelper.getCameraCount();
                if (cameraCount <= 0) {
                    isInit = true;
                } else {
                    // One CameraInfo is reused and overwritten by each getCameraInfo call.
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    int i = 0;
                    while (i < cameraCount) {
                        Camera.getCameraInfo(i, cameraInfo);
                        // The first front-facing camera wins and the loop stops. Back cameras
                        // never change cameraFacing.
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                            isInit = true;
                            break;
                        }
                        i++;
                    }
                    // Reached whether or not a front camera was found, so only an exception can
                    // make the probe fail.
                    isInit = true;
                }
            } catch (RuntimeException e) {
                isInit = false;
            }
        }
        if (isInit) {
            VideoConfig.Options options = new VideoConfig.Options();
            int videoBitRate;
            // Four tiers choose the video bitrate. Each tier decodes a section name and a key and
            // reads an int through StringUtils2.getInt, with a literal as the last argument: 1500
            // for HD on a high-end device, 550 for HD otherwise, 680 for non-HD high-end, and 550
            // for the rest.
            if (isHdMode()) {
                if (ApiClient.isHighEnd()) {
                    byte[] first = {11, -75, 26, -65, 11, -76, 28, -94};
                    byte[] firstMask = {121, -48};
                    int i = 0;
                    int j = 0;
                    while (i < first.length) {
                        if (j >= firstMask.length) {
                            j = 0;
                        }
                        first[i] ^= firstMask[j];
                        i++;
                        j++;
                    }
                    String section = new String(first, StandardCharsets.UTF_8);
                    byte[] second = {-32, -96, -15, -102, -28, -89, -32, -102, -11, -92, -1, -96};
                    byte[] secondMask = {-110, -59};
                    int k = 0;
                    int n = 0;
                    while (k < second.length) {
                        if (n >= secondMask.length) {
                            n = 0;
                        }
                        second[k] ^= secondMask[n];
                        k++;
                        n++;
                    }
                    videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1500);
                } else {
                    byte[] first = {49, 122, 32, 112, 49, 123, 38, 109};
                    byte[] firstMask = {67, 31};
                    int i = 0;
                    int j = 0;
                    while (i < first.length) {
                        if (j >= firstMask.length) {
                            j = 0;
                        }
                        first[i] ^= firstMask[j];
                        i++;
                        j++;
                    }
                    String section = new String(first, StandardCharsets.UTF_8);
                    byte[] second = {7, 97, 22, 91, 3, 102, 7, 91, 6, 104, 26, 115};
                    byte[] secondMask = {117, 4};
                    int k = 0;
                    int n = 0;
                    while (k < second.length) {
                        if (n >= secondMask.length) {
                            n = 0;
                        }
                        second[k] ^= secondMask[n];
                        k++;
                        n++;
                    }
                    videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 550);
                }
            } else if (ApiClient.isHighEnd()) {
                byte[] first = {-46, 84, -61, 94, -46, 85, -59, 67};
                byte[] firstMask = {-96, 49};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-3, 98, -20, 88, -7, 101, -3};
                byte[] secondMask = {-113, 7};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 680);
            } else {
                byte[] first = {-19, 30, -4, 20, -19, 31, -6, 9};
                byte[] firstMask = {-97, 123};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-24, -93, -7, -103, -20, -92, -24, -103, -23, -86, -11, -79};
                byte[] secondMask = {-102, -58};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 550);
            }
            // The setting is scaled by 1024. For example, 680 becomes 696,320 and 1500 becomes
            // 1,536,000. An int overflows only for settings above 2,097,151.
            options.videoBitRate = videoBitRate * 1024;
            int frameRate;
            // The frame rate is read from a different key per tier, but both reads pass the
            // literal 15.
            if (ApiClient.isHighEnd()) {
                byte[] first = {28, -101, 13, -111, 28, -102, 11, -116};
                byte[] firstMask = {110, -2};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {88, -108, 73, -82, 92, -105, 88};
                byte[] secondMask = {42, -15};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                frameRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 15);
            } else {
                byte[] first = {-126, 41, -109, 35, -126, 40, -107, 62};
                byte[] firstMask = {-16, 76};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {123, 14, 106, 52, 127, 13, 123, 52, 122, 7, 102, 28};
                byte[] secondMask = {9, 107};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                frameRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 15);
            }
            options.frameRate = frameRate;
            int audioChannels;
            // The channel count is read per tier, and both reads pass the literal 1.
            if (ApiClient.isHighEnd()) {
                byte[] first = {-101, -5, -118, -15, -101, -6, -116, -20};
                byte[] firstMask = {-23, -98};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-48, 10, -63, 48, -44, 4, -53};
                byte[] secondMask = {-94, 111};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioChannels = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1);
            } else {
                byte[] first = {15, -95, 30, -85, 15, -96, 24, -74};
                byte[] firstMask = {125, -60};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {26, -84, 11, -106, 30, -94, 1, -106, 27, -91, 7, -66};
                byte[] secondMask = {104, -55};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioChannels = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1);
            }
            options.audioChannels = audioChannels;
            int audioBitRate;
            // The audio bitrate is read per tier with the literal 32 in both branches.
            if (ApiClient.isHighEnd()) {
                byte[] first = {18, -41, 3, -35, 18, -42, 5, -64};
                byte[] firstMask = {96, -78};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-18, -120, -1, -78, -3, -113, -18};
                byte[] secondMask = {-100, -19};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 32);
            } else {
                byte[] first = {-43, -127, -60, -117, -43, -128, -62, -106};
                byte[] firstMask = {-89, -28};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-87, 47, -72, 21, -70, 40, -87, 21, -88, 38, -76, 61};
                byte[] secondMask = {-37, 74};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 32);
            }
            // Scaled the same way as the video bitrate, so 32 becomes 32,768.
            options.audioBitRate = audioBitRate * 1024;
            // CAMERA_FACING_FRONT is 1, so only a found front camera gives 1. Both -1 (none found)
            // and 0 map to 0.
            options.facing = cameraFacing == 1 ? 1 : 0;
            options.audioEnabled = true;
            options.debugEnabled = false;
            // The output size comes from ConfigManager's interval and timeout fields, as they
            // stand.
            options.outHeight = ConfigManager.getInstance().interval;
            options.outWidth = ConfigManager.getInstance().timeout;
            // A constructor failure is only printed. videoConfig stays null, which makes
            // preparedOk false further down.
            try {
                this.videoConfig = new VideoConfig(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A face-tracking controller is created only when face tracking is enabled; otherwise
            // the recorder receives null.
            boolean isEnabled = DeviceChecks.isFaceTrackEnabled();
            CameraController controller = isEnabled ? SdkFacade.impl.createDialog(this, false) : null;
            // Built before videoConfig is checked, so recorder is non-null after this line even on
            // the failure path.
            this.recorder = new AudioRecorder(this, 1, 0, this.isLive, isEnabled, controller);
            boolean preparedOk = this.videoConfig != null;
            if (preparedOk) {
                // The token is set before the video config is attached.
                this.recorder.token = UserManager.instance.getToken();
                this.recorder.setVideoConfig(this.videoConfig);
                // The profile request is sent only when face tracking is on, a controller exists,
                // and it reports support for the app context.
                if (isEnabled
                        && controller != null
                        && controller.isSupported(AppManager.getAppContext())) {
                    UserProfile profile = UserManager.instance.getCurrentUser();
                    if (profile != null) {
                        String filterCode = DeviceChecks.filterCode;
                        byte[] first = {-20, 17, -11, 43, -17, 21, -15, 0, -25, 6, -35, 19, -9, 29, -26, 17};
                        byte[] firstMask = {-126, 116};
                        int i = 0;
                        int j = 0;
                        while (i < first.length) {
                            if (j >= firstMask.length) {
                                j = 0;
                            }
                            first[i] ^= firstMask[j];
                            i++;
                            j++;
                        }
                        String section = new String(first, StandardCharsets.UTF_8);
                        byte[] second = {120, 35, 122, 51, 112, 50, 67, 53, 104, 47, 127, 45, 121, 52, 67, 47, 120};
                        byte[] secondMask = {28, 70};
                        int k = 0;
                        int n = 0;
                        while (k < second.length) {
                            if (n >= secondMask.length) {
                                n = 0;
                            }
                            second[k] ^= secondMask[n];
                            k++;
                            n++;
                        }
                        // The URL comes from a remote string setting, with "" passed as the last
                        // argument. It is handed to the callback together with the current
                        // profile.
                        String url =
                                StringUtils2.getString(
                                        section,
                                        new String(second, StandardCharsets.UTF_8),
                                        "");
                        String token = UserManager.instance.getToken();
                        // The request is queued on HttpManager, so SearchResultCallback runs after
                        // prepareRecording has already returned.
                        HttpManager.getInstance().enqueue(new ProfileRequest(token, new SearchResultCallback(this, profile, url)));
                    }
                }
            }
            if (preparedOk) {
                // The recorder receives its mode and surface, then all three listener slots point
                // back to this activity.
                this.recorder.configure(this.configMode, this.configFlag);
                this.recorder.setSurface(this.surfaceView);
                this.recorder.actionListener = this;
                this.recorder.eventListener = this;
                this.recorder.stateListener = this;
                this.fallbackSticker = new StickerItem();
                this.fallbackSticker.name = "";
                // The array holds one byte, so only the first mask byte is applied. The same holds
                // for the selected sticker's id below.
                byte[] first = {100};
                byte[] firstMask = {84, -88};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                this.fallbackSticker.id = new String(first, StandardCharsets.UTF_8);
                this.selectedSticker = new StickerItem();
                this.selectedSticker.name = "";
                byte[] second = {7};
                byte[] secondMask = {55, 1};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                this.selectedSticker.id = new String(second, StandardCharsets.UTF_8);
                // Saved beauty JSON is looked up under BEAUTY_PREFIX plus the user token. When
                // nothing is stored, the four device defaults are used and saved; otherwise the
                // stored JSON is parsed.
                this.aiStatus = new BeautyConfig();
                String previous =
                        AccountManager2.getInstance()
                                .getString(AccountManager2.BEAUTY_PREFIX + UserManager.instance.getToken(), "");
                boolean enabled = SdkFacade.isEnabled(getBaseContext());
                if (DebugFlags.isBlank(previous)) {
                    this.aiStatus.setSmoothing(DeviceChecks.getDefaultSmoothing());
                    this.aiStatus.setWhitening(DeviceChecks.getDefaultWhitening());
                    this.aiStatus.setRuddy(DeviceChecks.getDefaultRuddy());
                    this.aiStatus.setSlimming(DeviceChecks.getDefaultSlimming());
                    AccountManager2.getInstance().save(this.aiStatus.toJson());
                } else {
                    this.aiStatus.parse(previous);
                }
                // Levels are zeroed only in memory and only after the save above. When SdkFacade
                // reports the feature disabled, the stored levels are left as they were, while the
                // recorder gets zeros.
                if (!enabled) {
                    this.aiStatus.setSmoothing(0);
                    this.aiStatus.setWhitening(0);
                    this.aiStatus.setRuddy(0);
                    this.aiStatus.setSlimming(0);
                }
                this.overlayX = DeviceChecks.getDefaultSlimming();
                this.overlayY = DeviceChecks.getDefaultRuddy();
                this.overlayWidth = DeviceChecks.getDefaultWhitening();
                this.orientation = DeviceChecks.getDefaultSmoothing();
                if (this.recorder != null) {
                    // Each level goes to setBeauty under its own index: 2 for slimming, 1 for
                    // ruddy, 4 for smoothing and 3 for whitening.
                    this.recorder.setBeauty(2, this.aiStatus.slimming);
                    this.recorder.setBeauty(1, this.aiStatus.ruddy);
                    this.recorder.setBeauty(4, this.aiStatus.smoothing);
                    this.recorder.setBeauty(3, this.aiStatus.whitening);
                }
            }
            // The final outcome rests only on whether the VideoConfig was built. A failed profile
            // lookup does not affect it.
            isInit = preparedOk;
        }

        // Code 7 is the exit reason used when the camera probe throws or the video config cannot
        // be built.
        if (!isInit) {
            exitRoom(7, false, 0, false);
        } else {
            requestLiveInfo(this.liveType);
        }
    }

    /**
     * Tears down screen recording in a fixed order: unbind the service, stop recording, release
     * the service's recorder, restore the float flag, notify the room fragment, then drop the
     * connection. Each risky step has its own catch, so a failed unbind does not prevent stopping
     * the recording.
     */
    public void releaseService() {
        try {
            if (this.screenRecorder != null) {
                int recordState = LMScreenRecordService.recordState;
                try {
                    unbindService(this.screenRecorder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.screenRecorder != null) {
                try {
                    // Reached even after unbindService has run. Any exception from the service
                    // access is caught and printed here.
                    this.screenRecorder.getService().stopRecord();
                    this.screenRecorder.getService().recorder.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Runs on every call, whether or not a connection existed.
            ConfigManager.getInstance().enabled = this.hideFloatEnabled;
            if (this.roomFragment != null) {
                this.roomFragment.onStateChanged(8, false, this.beamMode);
            }
            // Clearing the connection makes a repeated call skip the unbind and stop steps.
            this.screenRecorder = null;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public int currentStep = 0;
    public int retryCount3 = 0;
    public long startTime3 = 0L;
    public boolean isPaused3;
    public boolean isFloating = false;

    /**
     * Action 4 asks the user for screen-capture permission and returns. Every other value stops
     * screen recording and puts the recorder into state 1.
     */
    public void handleAction(int param) {
        if (param == 4) {
            Application application = AppManager.application;
            // The system service name is decoded with the same wrapping two-byte mask loop used in
            // prepareRecording.
            byte[] service = {39, 114, 46, 126, 43, 72, 58, 101, 37, 125, 47, 116, 62, 126, 37, 121};
            byte[] serviceMask = {74, 23};
            int i = 0;
            int j = 0;
            while (i < service.length) {
                if (j >= serviceMask.length) {
                    j = 0;
                }
                service[i] ^= serviceMask[j];
                i++;
                j++;
            }
            // getSystemService returns an Object, which is cast here. A null result skips the
            // request.
            this.projectionManager =
                    (MediaProjectionManager)
                            application.getSystemService(new String(service, StandardCharsets.UTF_8));
            if (this.projectionManager != null) {
                try {
                    // This opens the system consent screen. Its answer arrives through
                    // onActivityResult with request code 19001. Failure to launch is printed and
                    // ignored.
                    startActivityForResult(
                            this.projectionManager.createScreenCaptureIntent(), 19001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The early return keeps action 4 from also releasing the service and resetting the
            // recorder.
            return;
        }
        // Runs the full release before changing recorder state, so the service is unbound first.
        this.releaseService();
        if (this.recorder != null) {
            // Skipped when prepareRecording has never run and recorder is still null.
            this.recorder.setState(1);
        }
    }

    /**
     * True only while the activity is neither finishing nor destroyed.
     */
    public final boolean isActive() {
        return (!isFinishing() && !isDestroyed());
    }
}

/*
 * Runs a camera recording screen where the user swipes to change colour filters, taps to focus,
 * and picks face stickers from a dialog that downloads them on demand. Touch gestures reach
 * CameraGestureListener. It either moves filterIndex and pushes the matching filter code to
 * cameraController, or maps the tap to camera focus areas and animates the focus indicator to that
 * spot. Download events arrive through onEvent and are routed, on mainHandler, to the sticker cell
 * whose URL matches. A chosen sticker reaches the recorder through recorderCallback. Button and
 * panel visibility follow recording progress and the sticker panel through cancellable 200 ms fade
 * animators that share the overlay views.
 */
package app.share;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import app.camera.CameraPreview;
import app.camera.SurfaceRenderer;
import app.camera.core.AudioRecorder;
import app.camera.task.VideoConfig;
import app.chat.message2.CfqListRequest;
import app.core3.AppManager;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.effect.StickerDialogFragment;
import app.effect.StickerItem;
import app.effect.StickerItemView;
import app.effect.StickerPickerFragment;
import app.facetrack.StickerFeature;
import filter.FilterManager;
import app.listeners.StickerAdapterListener;
import app.listeners.StickerClickListener;
import app.livechat.LiveRoomFragment3;
import app.main.MusicSelectActivity;
import app.model10.AudioMixerConfig;
import app.player.ui.ProgressLayout;
import app.player.ui.StatusCircleView;
import recorder.RecordTimeline;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.surface.PlainSurfaceView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.AnimatedStateView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.component.screenrecord.LMScreenRecordConnection;
import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as a download EventListener, so onEvent can run until onDestroy removes this instance
 * from CacheManager.
 */
public class StickerCameraFragment extends BaseFra implements EventListener {
    // Filter effect names
    public static String[] filterNames = {
            getResString(com.plusme.live.R.string.cqb),
            getResString(com.plusme.live.R.string.cpv),
            getResString(com.plusme.live.R.string.cpy),
            getResString(com.plusme.live.R.string.cpw),
            getResString(com.plusme.live.R.string.cqd),
            getResString(com.plusme.live.R.string.cpu),
            getResString(com.plusme.live.R.string.cqc),
            getResString(com.plusme.live.R.string.cqg)
    };
    // Filter effect codes, same order as filterNames
    public static int[] filterCodes = { 0, 7, 2, 3, 6, 11, 13, 16 };

    // Device models on which taps are throttled
    public static final String[] blockedModels;

    static {
        // Decoded once at class load. Each byte is XORed with the two-byte key in turn, and k
        // wraps to 0 past the key's end, so even indexes use keyBytes[0] and odd indexes use
        // keyBytes[1]. The same loop recurs throughout the class.
        byte[] bytes = { -61, 41, -67, 42, -87, 85, -96, 49 };
        byte[] keyBytes = { -112, 100 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= keyBytes.length) {
                k = 0;
            }
            bytes[i] ^= keyBytes[k];
        }
        // The list holds exactly one model name, built from the decoded bytes as UTF-8.
        // onSingleTapUp compares it to Build.MODEL ignoring case.
        blockedModels = new String[] { new String(bytes, StandardCharsets.UTF_8) };
    }

    /**
     * A resId of -1 means no resource and yields an empty string without a lookup. The filterNames
     * initializer calls this during static initialisation, so ResourceProvider.getInstance() must
     * already work when the class is first loaded.
     */
    public static String getResString(int resId) {
        return resId != -1 ? ResourceProvider.getInstance().getString(resId) : "";
    }

    // Tap-to-focus indicator
    public AnimatedStateView focusIndicator;
    /**
     * Its children are indexed like filterNames. After a filter swipe, only the child at
     * filterIndex stays enabled.
     */
    public LinearLayout filterBar;

    public boolean k = false;
    public View contentView7 = null;
    public FrameLayout topOverlay = null;
    public FrameLayout bottomOverlay = null;
    public StatusCircleView sideControls = null;
    public ShapeImageView zoomButton = null;
    public ShapeImageView flashButton = null;
    public ShapeImageView captureButton = null;
    public ShapeImageView beautyButton = null;
    public ShapeImageView filterButton = null;
    public ShapeImageView switchButton = null;
    public ShapeImageView confirmButton = null;
    public SafeImageView previewButtonView = null;

    public ProgressLayout progressBar = null;
    public LMTextView filterNameView = null;
    public LMTextView hintView = null;
    public LMTextView timerView = null;
    public PlainSurfaceView recorderView = null;
    public CustomAlertDialog leftIndicator = null;
    public CustomAlertDialog rightIndicator = null;
    public RelativeLayout controlPanel = null;
    public RelativeLayout previewPanel = null;
    public RadioGroup modeGroup = null;

    public Animation textFadeAnimation = null;
    public ValueAnimator gestureAnimator = null;
    public ValueAnimator topFadeAnimator = null;
    public ValueAnimator panelFadeAnimator = null;
    public ValueAnimator swipeAnimator = null;
    // Pending task that hides the filter name
    public Runnable hideTask;

    /**
     * Shared with the sticker dialog as its current selection. When it is null as the panel opens,
     * togglePanels fills it with a placeholder item.
     */
    public StickerBean selectedSticker = null;

    // Total record duration in ms
    public long totalDuration = 17000L;
    // Duration in ms that must be reached before the confirm button is enabled
    public long elapsedDuration = 7000L;
    /**
     * Holds the elapsedRealtime of the last tap that got past the corner and throttle checks. On a
     * blocked model, a tap less than 2000 ms after it is rejected.
     */
    public long lastTapTime;
    public long lastTouchTime;
    // Current filter index (0-7)
    public int filterIndex;
    public int pendingCountU;
    public int pendingCountV;
    public int pendingCountW;
    public boolean isPaused = false;
    public boolean isFlashOn = false;
    public boolean isLocked = false;
    public boolean isFrontCamera = false;
    public boolean isPressed = false;
    public boolean isHolding = false;
    public boolean isMuted = false;
    /**
     * Sent to setFilter as its second argument, 1 when true and 0 when false.
     */
    public boolean flipEnabled = true;
    /**
     * Either this or isSwitching makes onSingleTapUp return false before any focus work. onFling
     * sets isSwitching on every accepted filter swipe.
     */
    public boolean isTouchDisabled = false;
    public boolean isSwitching = false;

    public HandlerThread workerThread;
    public Handler workerHandler;

    public AudioRecorder cameraController = null;
    public VideoConfig recordingConfig = null;
    public RecordTimeline materialCache = null;

    /**
     * Receives recorder events. Only camera errors produce visible output, a toast.
     */
    public CameraCallback callback = new CameraCallback(null);

    public Handler uiHandler = null;

    public GestureDetector gestureDetector = null;
    public ScaleGestureDetector scaleDetector = null;

    public ConcurrentHashMap<String, Long> downloadProgressMap = new ConcurrentHashMap<>();
    public StickerDialogFragment stickerDialog;
    public int progressValue = 0;
    public List<StickerItem> stickerList = null;
    /**
     * Guards the sticker list request so that only one is enqueued while the flag stays true.
     */
    public AtomicBoolean isLoadingStickersFlag = new AtomicBoolean(false);
    // The camera zoom step that pinch gestures move up and down.
    public int zoomLevel;

    /**
     * Only applySticker forwards anything. It reads cameraController once into a local and applies
     * the sticker only when that controller reports ready. Every other member is empty or returns
     * a fixed false or 0.
     */
    public LiveRoomFragment3.LiveRoomControl recorderCallback = new LiveRoomFragment3.LiveRoomControl() {
        @Override
        public void applySticker(StickerBean sticker) {
            AudioRecorder controller = cameraController;
            if (controller != null && controller.isReady()) {
                cameraController.setSticker(sticker);
            }
        }

        @Override
        public void clearStickers() {
        }

        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public void notifyEvent(int what, String describe) {
        }

        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public int getAudioLevel() {
            return 0;
        }

        @Override
        public void setVolume(int volume) {
        }

        @Override
        public void release() {
        }

        @Override
        public void applyFilter(FilterManager.EffectState state) {
        }

        @Override
        public void release2() {
        }

        @Override
        public void setVolume(float volume) {
        }

        @Override
        public void setAudioMixingMode(int mode) {
        }

        @Override
        public void startExternalAudioMixer(AudioMixerConfig cfg) {
        }

        @Override
        public void clearSticker() {
        }
    };

    @Override
    public void onEvent(DownloadEntry d) {
        // The title is either the progress marker CacheManager.PROGRESS_TYPE or a sticker URL used
        // to find the matching grid cell.
        String str = d.title;
        // Events are dropped once the host activity is gone or finishing, since every result ends
        // in a view update.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A progress entry only stores its progress, truncated to int, in progressValue. It never
        // touches the sticker grid.
        if (CacheManager.PROGRESS_TYPE.equals(str)) {
            this.progressValue = (int) d.getProgress();
            return;
        }

        // An empty title is ignored, and so is any event that arrives while the sticker dialog is
        // not added.
        if (TextUtils.isEmpty(str)) {
        } else if (this.stickerDialog != null && this.stickerDialog.isAdded()) {
            StickerItemView stickerItemView = null;
            StickerDialogFragment fragment = this.stickerDialog;
            int pageIndex = 0;
            // Linear search over each dialog page and then over the current children of its grid.
            // The first StickerItemView whose data.url equals the title wins. If no current child
            // matches, the event is dropped.
            while (true) {
                if (pageIndex >= fragment.pages.size()) {
                    break;
                }
                StickerPickerFragment gridFragment = fragment.pages.get(pageIndex);
                if (gridFragment.gridView != null) {
                    for (int childIndex = 0; childIndex < gridFragment.gridView.getChildCount(); childIndex++) {
                        View childAt = gridFragment.gridView.getChildAt(childIndex);
                        if (childAt != null && (childAt instanceof StickerItemView)) {
                            StickerItemView itemView = (StickerItemView) childAt;
                            StickerBean data = itemView.getData();
                            if (data != null && TextUtils.equals(data.url, str)) {
                                stickerItemView = itemView;
                                break;
                            }
                        }
                    }
                }
                // The inner break only leaves the child loop, so this check is what stops the page
                // loop once a cell is found.
                if (stickerItemView != null) break;
                pageIndex++;
            }
            if (stickerItemView == null) return;
            final StickerItemView targetView = stickerItemView;
            // Order matters: canResume is tested before status 2 and isFinished, so an entry that
            // matches several of these gets status 1. Each view change is posted to mainHandler
            // rather than applied directly.
            if (d.canResume()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        targetView.setStatus((byte) 1);
                    }
                });
                return;
            } else if (d.status == 2) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        targetView.setStatus((byte) 4);
                        targetView.setDownloadProgress(d.getProgress());
                    }
                });
                return;
            } else if (d.isFinished()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        targetView.setStatus((byte) 3);
                    }
                });
            }
        }
    }

    /**
     * With show true, the capture button, preview button and control panel appear and the switch
     * button hides. With show false, the reverse happens and capture stops taking clicks.
     */
    public void updateControlsVisibility(boolean show) {
        if (show) {
            // With no recorded section yet, the capture button is re-enabled and any grey filter
            // is cleared. If sections exist, it stays disabled. If materialCache is null, its
            // enabled state is left alone.
            if (materialCache != null && materialCache.getLastSection() == null) {
                captureButton.setColorFilter(null);
                captureButton.setEnabled(true);
            } else if (materialCache != null && materialCache.sections.size() > 0) {
                captureButton.setEnabled(false);
            }
            captureButton.setVisibility(View.VISIBLE);
            captureButton.setClickable(true);
            switchButton.setVisibility(View.GONE);
            previewButtonView.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            return;
        } else {
            // Only inside MusicSelectActivity is the hidden capture button also disabled and
            // greyed, through a ColorMatrix with saturation 0. The show path clears that filter
            // only when no section exists.
            if (attachedActivity instanceof MusicSelectActivity) {
                captureButton.setEnabled(false);
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
                captureButton.setColorFilter(colorFilter);
            }
            // In every host activity, the capture button stops taking clicks while the controls
            // are hidden.
            captureButton.setClickable(false);
        }
        // The hide path ends here with the mirror of the show path: switch button shown, preview
        // button and control panel gone.
        switchButton.setVisibility(View.VISIBLE);
        previewButtonView.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
    }

    /**
     * Cancelling the previous animator fires its onAnimationCancel, which snaps topOverlay to that
     * animator's target visibility before the new fade sets its own.
     */
    public void fadeTopOverlay(final boolean z) {
        if (topFadeAnimator != null) {
            topFadeAnimator.cancel();
            topFadeAnimator = null;
        }
        if (z) {
            topOverlay.setVisibility(View.VISIBLE);
            topFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            topOverlay.setVisibility(View.GONE);
            topFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        // The 200 ms fade drives topOverlay's alpha through the update listener. Visibility is set
        // before the fade starts, then again when it ends.
        topFadeAnimator.setDuration(200);
        topFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The null check keeps unboxing from throwing if no animated value is present.
                Float f = (Float) valueAnimator.getAnimatedValue();
                if (f == null) {
                    return;
                }
                topOverlay.setAlpha(f.floatValue());
            }
        });
        topFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The end and cancel handlers both pin the requested visibility, so an interrupted
            // fade still leaves topOverlay in the state z asked for.
            @Override
            public void onAnimationEnd(Animator animator) {
                if (z) {
                    topOverlay.setVisibility(View.VISIBLE);
                } else {
                    topOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (z) {
                    topOverlay.setVisibility(View.VISIBLE);
                } else {
                    topOverlay.setVisibility(View.GONE);
                }
            }
        });
        topFadeAnimator.start();
    }

    /**
     * Keeps the confirm button disabled until progressBar reaches the threshold. Past the
     * threshold, the button is enabled but clickable only while isPressed or isHolding.
     */
    public void updateConfirmButton() {
        int i = getThresholdProgress();
        boolean enabled = true;
        boolean clickable = true;
        // Below the threshold, enabled is reused to hold the current clickable state. The XOR
        // check at the end then turns clicks off only if they are currently on.
        if (progressBar.getProgress() < i) {
            if (confirmButton.isEnabled()) {
                confirmButton.setEnabled(false);
            }
            enabled = confirmButton.isClickable();
            clickable = false;
        } else {
            if (!confirmButton.isEnabled()) {
                confirmButton.setEnabled(true);
            }
            // At or above the threshold, clickability follows the press or hold flags. enabled and
            // clickable both stay true, so the final XOR check does nothing on this path.
            if (isPressed || isHolding) {
                if (!confirmButton.isClickable()) {
                    confirmButton.setClickable(true);
                }
            } else if (confirmButton.isClickable()) {
                confirmButton.setClickable(false);
            }
        }
        // Runs only when the two flags differ. For example, below the threshold with the button
        // currently clickable, true XOR false calls setClickable(false).
        if (enabled ^ clickable) {
            confirmButton.setClickable(clickable);
        }
    }

    /**
     * Scales elapsedDuration/totalDuration onto a 0..1000 progress range: 7000 / 17000 × 1000 =
     * 411.76, truncated to 411. A totalDuration of 0 gives float Infinity, cast to
     * Integer.MAX_VALUE, or NaN when both are 0, cast to 0.
     */
    public int getThresholdProgress() {
        return (int) ((((float) elapsedDuration / (float) totalDuration) * 1000.0f));
    }

    /**
     * The event id is narrowed to short, so values outside -32768..32767 wrap. For example, 40000
     * is sent as -25536. The other arguments are fixed constants.
     */
    public void reportEvent(int eventId) {
        Analytics.report((short) eventId, (byte) 53, (byte) 11, "", (byte) 1, 0, "");
    }

    /**
     * isClose true opens the sticker dialog, starts a list fetch if needed, and fades the top
     * overlay, confirm button and side controls out. isClose false fades them back in.
     */
    public void togglePanels(boolean isClose) {
        // Cancelling a running fade fires its cancel handler, which snaps the three views to that
        // fade's final state before the new fade begins.
        if (panelFadeAnimator != null) {
            panelFadeAnimator.cancel();
            panelFadeAnimator = null;
        }
        if (isClose) {
            // Without a selection, the dialog is handed a placeholder item with an empty name and
            // a decoded id, so it always receives a non-null selection.
            if (selectedSticker == null) {
                selectedSticker = new StickerItem();
                selectedSticker.name = "";
                byte[] bytes = { 79 };
                byte[] keyBytes = { 127, -44 };
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= keyBytes.length) {
                        k = 0;
                    }
                    bytes[i] ^= keyBytes[k];
                }
                selectedSticker.id = new String(bytes, StandardCharsets.UTF_8);
            }

            // The stickers, selection and both listeners are assigned before show(). Keeping the
            // dialog in stickerDialog lets onEvent and onDestroy reach it later.
            List<StickerItem> stickers = stickerList;
            StickerBean selected = selectedSticker;
            StickerClickListener clickListener = new StickerClickListener(this);
            StickerDialogFragment dialog = new StickerDialogFragment();
            dialog.sticker = selected;
            dialog.stickers = stickers;
            dialog.itemListener = clickListener;
            stickerDialog = dialog;
            dialog.dismissListener = new StickerAdapterListener(this);
            FragmentManager childFragmentManager = getChildFragmentManager();
            // The fragment tag is decoded with the same two-byte XOR loop before show() uses it.
            byte[] bytes = { -47, -92, -21, -77, -23, -75, -16, -93, -58, -71, -29, -68, -19, -73, -60, -94, -29, -73,
                    -17, -75, -20, -92, -35, -125, -22, -65, -16, -92, -44, -71, -26, -75, -19 };
            byte[] keyBytes = { -126, -48 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= keyBytes.length) {
                    k = 0;
                }
                bytes[i] ^= keyBytes[k];
            }
            dialog.show(childFragmentManager, new String(bytes, StandardCharsets.UTF_8));
            // Records in preferences that the sticker panel has been shown at least once.
            Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_STICKER_PANEL_SHOWN, true);

            // The list is fetched only when it is null or empty. getAndSet(true) returns the old
            // value, so only a caller that finds the flag false enqueues a request. Later calls
            // skip the request while the flag stays true.
            List<StickerItem> list = stickerList;
            if (list == null || list.isEmpty()) {
                if (!isLoadingStickersFlag.getAndSet(true)) {
                    String token = UserManager.instance.getToken();
                    HttpManager.getInstance().enqueue(new CfqListRequest(token, new StickerAddCallback(this)));
                }
            }

            (panelFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                // When the fade-out ends or is cancelled, the three views are hidden and their
                // alpha is reset to 1. Any later code that just makes them visible then shows them
                // fully opaque.
                @Override
                public void onAnimationEnd(Animator animator) {
                    topOverlay.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    sideControls.setVisibility(View.GONE);
                    topOverlay.setAlpha(1.0f);
                    confirmButton.setAlpha(1.0f);
                    sideControls.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    topOverlay.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    sideControls.setVisibility(View.GONE);
                    topOverlay.setAlpha(1.0f);
                    confirmButton.setAlpha(1.0f);
                    sideControls.setAlpha(1.0f);
                }
            });
        } else {
            (panelFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)).addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                // When the fade-in ends or is cancelled, the three views are made visible at full
                // alpha, even if the fade was cut short.
                @Override
                public void onAnimationEnd(Animator animator) {
                    topOverlay.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    sideControls.setVisibility(View.VISIBLE);
                    topOverlay.setAlpha(1.0f);
                    confirmButton.setAlpha(1.0f);
                    sideControls.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    topOverlay.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    sideControls.setVisibility(View.VISIBLE);
                    topOverlay.setAlpha(1.0f);
                    confirmButton.setAlpha(1.0f);
                    sideControls.setAlpha(1.0f);
                }
            });
        }
        // Both directions share this 200 ms duration and this update listener, which applies the
        // same alpha to all three views on every frame.
        panelFadeAnimator.setDuration(200);
        panelFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float f = (Float) valueAnimator.getAnimatedValue();
                if (f != null) {
                    topOverlay.setAlpha(f);
                    confirmButton.setAlpha(f.floatValue());
                    sideControls.setAlpha(f.floatValue());
                }
            }
        });
        panelFadeAnimator.start();
    }

    /**
     * The sticker dialog is dismissed only when it is added and still has a fragment manager. The
     * download listener is then removed, so onEvent stops receiving entries for this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stickerDialog != null) {
            if (stickerDialog.isAdded()) {
                if (stickerDialog.getFragmentManager() != null) {
                    stickerDialog.dismiss();
                }
            }
        }
        CacheManager.Holder.INSTANCE.removeListener(this);
    }

    /**
     * Turns horizontal flings into filter changes and routes taps and non-swipe flings to the
     * tap-to-focus logic.
     */
    public final class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns false without acting unless both motion events and the recorder controller
            // are present.
            if (e1 == null || e2 == null || cameraController == null) {
                return false;
            }
            boolean swiped = false;
            // No filter switching while a locked recording runs or the swipe animation plays
            if ((!cameraController.isReady() || !isLocked || isPressed)
                    && (swipeAnimator == null || !swipeAnimator.isRunning())) {
                // Swipe to the left: next filter, wrapping to the first
                if ((e1.getX() - e2.getX() > 120) && Math.abs(velocityX) > 200) {
                    if (filterIndex < filterNames.length) {
                        // A left swipe needs more than 120 px of travel and more than 200 px/s of
                        // horizontal speed. From the last index, 7, the increment reaches 8, which
                        // equals the array length, and wraps to 0.
                        filterIndex++;
                        if (filterIndex >= filterNames.length) filterIndex = 0;
                        swiped = true;
                    }
                }
                // Swipe to the right: previous filter, wrapping to the last
                else if ((e2.getX() - e1.getX() > 120) && Math.abs(velocityX) > 200) {
                    if (filterIndex >= 0) {
                        // A right swipe uses the same distance and speed limits. From index 0, the
                        // decrement gives -1, which wraps to the last index, 7.
                        filterIndex--;
                        if (filterIndex < 0) filterIndex = filterNames.length - 1;
                        swiped = true;
                    }
                }
            }
            // An accepted swipe sets isSwitching, which makes later taps return early in
            // onSingleTapUp.
            if (swiped) {
                isSwitching = true;
                // Removing the pending hide task keeps an earlier swipe's timer from hiding the
                // name shown for this swipe.
                if (hideTask != null) {
                    mainHandler.removeCallbacks(hideTask);
                    hideTask = null;
                }
                // Show the name of the selected filter
                filterNameView.setVisibility(View.VISIBLE);
                filterNameView.setAppText(filterNames[filterIndex]);
                // The filter name fades in through textFadeAnimation.
                filterNameView.startAnimation(textFadeAnimation);
                // Highlight the selected filter in the filter bar
                for (int childIndex = 0; childIndex < filterBar.getChildCount(); childIndex++) {
                    View btn = filterBar.getChildAt(childIndex);
                    if (childIndex == filterIndex) {
                        btn.setEnabled(true);
                    } else {
                        btn.setEnabled(false);
                    }
                }

                // filterCodes runs parallel to filterNames. For example, index 5 sends code 11 and
                // index 7 sends code 16, along with the flip flag as 1 or 0.
                if (cameraController != null) {
                    int code = flipEnabled ? 1 : 0;
                    cameraController.setFilter(filterCodes[filterIndex], code);
                }
                // The return value comes from the superclass handler once the filter is applied.
                return super.onFling(e1, e2, velocityX, velocityY);
            } else {
                // Not a filter swipe: treat it as a tap
                onSingleTapUp(e2);
                // A fling too short or slow to count as a swipe is handled as a tap at its end
                // point, so focus still works. The fling itself reports false.
                return false;
            }
        }

        /**
         * Returns true only after passing every gate. Focus is attempted when the controller
         * renders through a CameraPreview with an open camera. The focus indicator is always moved
         * to the tap point.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            byte[] bytes = { -123, -115, -79, -100, -73, -102, -89 };
            byte[] keyBytes = { -62, -24 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= keyBytes.length) {
                    k = 0;
                }
                bytes[i] ^= keyBytes[k];
            }
            String inspectionString = new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = { -3, 119, -63, 112, -4, 126, -2, 124, -58, 120, -30, 76, -30 };
            byte[] keyBytes2 = { -110, 25 };
            for (int i = 0, k = 0; i < bytes2.length; i++, k++) {
                if (k >= keyBytes2.length) {
                    k = 0;
                }
                bytes2[i] ^= keyBytes2[k];
            }
            String inspectionString2 = new String(bytes2, StandardCharsets.UTF_8);

            // Taps are ignored while touch is disabled or after a filter switch has set
            // isSwitching.
            if (isTouchDisabled || isSwitching) return false;

            if (e == null) return false;
            final float x = e.getX();
            final float y = e.getY();
            Activity activity = getActivity();
            // Taps are dropped once the activity is missing, finishing or destroyed, because both
            // focus and the indicator need live views.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
            // Taps in the corner areas don't trigger focus
            if (new Rect(0, 0,
                    ScreenUtils.dpToPixelsRounded(80.0F), ScreenUtils.dpToPixelsRounded(80.0F))
                    .contains((int) x, (int) y)) {
                return false;
            }

            // The second excluded area is an 80 dp square in the top-right corner, measured from
            // the real screen width. At a density of 3 that is 240 × 240 px.
            if (new Rect(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(80.0F), 0,
                    ScreenUtils.getRealWidth(), ScreenUtils.dpToPixelsRounded(80.0F))
                    .contains((int) x, (int) y)) {
                return false;
            }

            // The third excluded area is the bottom-left corner. It starts 80 dp above the usable
            // height and runs down to the real height, so it also covers any strip between the
            // two.
            if (new Rect(0, ScreenUtils.getUsableHeight() - ScreenUtils.dpToPixelsRounded(80.0F),
                    ScreenUtils.dpToPixelsRounded(80.0F), ScreenUtils.getRealHeight())
                    .contains((int) x, (int) y)) {
                return false;
            }

            // Taps are throttled only when Build.MODEL matches an entry of blockedModels, ignoring
            // case.
            boolean isBlocked = false;
            for (int i = 0; i < blockedModels.length; i++) {
                if (Build.MODEL.equalsIgnoreCase(blockedModels[i])) {
                    isBlocked = true;
                    break;
                }
            }
            if (isBlocked) {
                // On a matching model, a tap within 2000 ms of the last accepted one is dropped.
                // On other devices, lastTapTime is still updated on every tap that reaches here.
                if (SystemClock.elapsedRealtime() - lastTapTime < 2000) return false;
            }
            lastTapTime = SystemClock.elapsedRealtime();
            if (cameraController != null) {
                // Focus is applied only when the renderer is a CameraPreview with an open camera.
                // Otherwise the code skips ahead to the indicator.
                SurfaceRenderer renderer = cameraController.renderer;
                if (renderer instanceof CameraPreview) {
                    CameraPreview preview = (CameraPreview) renderer;
                    int width = cameraController.width;
                    int height = cameraController.height;
                    if (preview.camera != null) {
                        // Map the tap to the camera's -1000..1000 focus coordinates
                        Rect focusRect;
                        // The tap is scaled by cameraController's width and height onto
                        // -1000..1000. For example, x=270 and y=960 with 1080×1920 give
                        // focusX=-500 and focusY=0. A tap with x or y of 0 gets no focus area.
                        if (x > 0.0F && y > 0.0F) {
                            float focusX = x / width * 2000.0F - 1000.0F;
                            float focusY = y / height * 2000.0F - 1000.0F;
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(preview.cameraId, info);
                            int orientation = info.orientation;
                            // The axes are adjusted to the sensor orientation. At 90° they swap,
                            // so (-500,0) becomes (0,-500). At 180°, x is negated. At 270°, x is
                            // negated and then the axes swap.
                            if (orientation == 90) {
                                float swap = focusX;
                                focusX = focusY;
                                focusY = swap;
                            } else if (orientation == 180) {
                                focusX = -focusX;
                            } else if (orientation == 270) {
                                focusX = -focusX;
                                float swap = focusX;
                                focusX = focusY;
                                focusY = swap;
                            }
                            int centerX = (int) focusX;
                            int centerY = (int) focusY;
                            // The focus area is a 200×200 square centred on the mapped point. For
                            // example, (-500,0) gives the rect (-600,-100,-400,100).
                            focusRect = new Rect(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
                        } else {
                            focusRect = null;
                        }
                        Camera camera = preview.camera;
                        boolean hasFocusArea = focusRect != null;
                        if (camera != null) {
                            Camera.Parameters parameters = null;
                            boolean parametersRead = true;
                            // If getParameters throws, parametersRead becomes false and every
                            // focus step is skipped. The tap still moves the indicator.
                            try {
                                parameters = camera.getParameters();
                            } catch (Exception ignored) {
                                parametersRead = false;
                            }
                            // A focus area is used only if the camera supports at least one.
                            // Without a focus area, the code continues and only changes the focus
                            // mode.
                            if (parametersRead && parameters != null
                                    && (!hasFocusArea || parameters.getMaxNumFocusAreas() > 0)) {
                                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                                if (supportedFocusModes != null && !supportedFocusModes.isEmpty()) {
                                    // Focus is applied only when the decoded mode name appears in
                                    // the camera's supported focus modes.
                                    byte[] modeBytes = { -54, 42, -33, 48 };
                                    byte[] modeKey = { -85, 95 };
                                    for (int i = 0, k = 0; i < modeBytes.length; i++, k++) {
                                        if (k >= modeKey.length) {
                                            k = 0;
                                        }
                                        modeBytes[i] ^= modeKey[k];
                                    }
                                    if (supportedFocusModes.contains(new String(modeBytes, StandardCharsets.UTF_8))) {
                                        try {
                                            // This step cancels any running autofocus and applies
                                            // the decoded focus mode, plus the single area at full
                                            // weight 1000 when one exists. It then starts
                                            // autoFocus without a callback. Any exception is
                                            // swallowed.
                                            camera.cancelAutoFocus();
                                            byte[] focusModeBytes = { -106, -25, -125, -3 };
                                            byte[] focusModeKey = { -9, -110 };
                                            for (int i = 0, k = 0; i < focusModeBytes.length; i++, k++) {
                                                if (k >= focusModeKey.length) {
                                                    k = 0;
                                                }
                                                focusModeBytes[i] ^= focusModeKey[k];
                                            }
                                            parameters.setFocusMode(new String(focusModeBytes, StandardCharsets.UTF_8));
                                            if (hasFocusArea) {
                                                ArrayList<Camera.Area> areas = new ArrayList<>();
                                                areas.add(new Camera.Area(focusRect, 1000));
                                                parameters.setFocusAreas(areas);
                                            }
                                            camera.setParameters(parameters);
                                            camera.autoFocus(null);
                                        } catch (Exception ignored) {
                                            // Focus failures are ignored
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Re-centres the indicator on the tap and restarts its appear animation. Its view
            // animation is cancelled first, so a quick second tap replaces the first.
            AnimatedStateView indicator = focusIndicator;
            if (indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
                indicator.animate().cancel();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The start and top margins centre the icon on the tap. For example, x=270 with
                // iconWidth=60 gives a start margin of 240.
                layoutParams.setMarginStart((int) (x - indicator.iconWidth / 2));
                layoutParams.topMargin = (int) (y - indicator.iconHeight / 2);
                // The right edge is leftMargin plus iconWidth. When it passes lastState, the end
                // margin becomes the negative overflow. The bottom edge uses pendingState as its
                // limit in the same way.
                int right = layoutParams.leftMargin + indicator.iconWidth;
                int maxRight = indicator.lastState;
                if (right > maxRight) {
                    layoutParams.setMarginEnd(maxRight - right);
                }
                int bottom = layoutParams.topMargin + indicator.iconHeight;
                int maxBottom = indicator.pendingState;
                if (bottom > maxBottom) {
                    layoutParams.bottomMargin = maxBottom - bottom;
                }
                indicator.setLayoutParams(layoutParams);
                // The indicator restarts from scale 0 and alpha 0 before animateToState(0) runs
                // its appear animation.
                indicator.setScaleX(0f);
                indicator.setScaleY(0f);
                indicator.setAlpha(0f);
                indicator.setVisibility(View.VISIBLE);
                indicator.animateToState(0);
            }
            // True marks the tap as handled once it passes the gates, whether or not the camera
            // accepted the focus parameters.
            return true;
        }
    }

    /**
     * Reports recorder events to this fragment. Only onCameraError has an effect. The other two
     * members return null or do nothing.
     */
    public class CameraCallback implements AudioRecorder.EventListener {

        public CameraCallback(com.google.android.gms.measurement.internal.a_2 unused) {
        }

        @Override
        public void onCameraError(int error) {
            // The toast is posted to mainHandler and shown only if attachedActivity still exists
            // and is not finishing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = attachedActivity;
                    if (activity != null && !activity.isFinishing()) {
                        ToastUtils.showToast(attachedActivity, com.plusme.live.R.string.bnw, 0);
                    }
                }
            });
        }

        @Override
        public LMScreenRecordConnection getScreenRecordConnection() {
            // Always returns null, so the recorder gets no screen-record connection from this
            // fragment.
            return null;
        }

        /**
         * Frame state changes are received and ignored.
         */
        @Override
        public void onStateChanged(AudioRecorder.EventListener.FrameEvent fe) {
        }
    }
}

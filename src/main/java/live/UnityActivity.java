/*
 * Hosts an embedded Unity player in a container view, forwards input and lifecycle events to the
 * UnityBridge2 singleton, and drives a JsCommandHandler session created in onCreate. onCreate
 * attaches the player and installs a MessageListener that passes bridge messages to whatever
 * session is current. SessionCallbacks answers the session's requests: byte and bitmap uploads, a
 * recharge dialog, showing the action button, and finishing. A PairRequest can be started from the
 * action button or from refresh(), and it fills pendingVideo or pendingMessage. closeAfterDelay or
 * CloseSessionTask then tears the session down, and CloseSessionTask also opens the live room or
 * profile that the result names. The fields session, requestInProgress, pendingVideo and
 * pendingMessage are shared by these paths and are updated through posts to the main handler.
 */
package live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.async.MainHandler;
import app.unity.bridge.InputResult;
import app.unity.bridge.UnityBridge2;
import app.camera.UnitySurfaceRenderer;
import app.live.chat.RechargeDialogFragment;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog3.ShareDialog;
import app.download2.DownloadEntry;
import app.facetrack.StickerPreloader;
import app.navigation.ActivityHelper;
import app.home2.ProfileNavigator;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.navigation.SessionManager;
import pair.PairRequest;
import app.request14.JsCommandHandler;
import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;
import app.session.UploadHelper;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.media.thumb.ResponseParser;
import app.media.thumb.ThumbnailHelper;
import app.unity.BridgeMessage;
import app.unity.BridgeReport;
import app.unity.MessageListener;
import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class UnityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys for user id, nickname and source tag. They are assigned in the static
     * initializer at the end of the class through ChatUtils.decoderE rather than being literal
     * constants.
     */
    public static final String EXTRA_PRIMARY;
    public static final String EXTRA_SECONDARY;
    public static final String EXTRA_TERTIARY;

    /**
     * The view group that the shared Unity player is attached to in onCreate.
     */
    public ViewGroup unityContainer;

    public String nickname;

    public String userId;

    /**
     * Optional third extra, copied into session.extra. It reads null when the activity was
     * launched through start(), which does not set it.
     */
    public String sourceTag;
    /**
     * The share dialog currently shown, if any. The dialog listeners clear it, and onResume and
     * onDestroy dismiss it.
     */
    public ShareDialog dialogProxy;

    public View helpButton;
    /**
     * Visibility is set in onCreate from a stored preference, and ShowButtonTask can later make it
     * visible.
     */
    public View actionButton;
    /**
     * Becomes null once closeAfterDelay or CloseSessionTask tears the session down, so every
     * reader checks for null first.
     */
    public JsCommandHandler session;

    /**
     * Result of the last pair request. CloseSessionTask opens a live room for it, and it takes
     * priority over pendingMessage.
     */
    public GameItem pendingVideo;
    /**
     * Lets only one PairRequest run at a time. It is reset on the main thread after a result,
     * except when a video id came back, in which case it stays true while the activity closes.
     */
    public boolean requestInProgress = false;
    public String pendingMessage;

    /**
     * Does nothing for a null context. No source tag extra is added, so sourceTag reads null in
     * onCreate.
     */
    public static void start(Context context, String userId, String nickname) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UnityActivity.class);
        intent.putExtra(EXTRA_PRIMARY, userId);
        intent.putExtra(EXTRA_SECONDARY, nickname);
        context.startActivity(intent);
    }

    /**
     * Same as start but also passes the source tag that onCreate copies into session.extra.
     */
    public static void startExtended(Context context, String userId, String nickname, String extra) {
        Intent intent = new Intent(context, UnityActivity.class);
        intent.putExtra(EXTRA_PRIMARY, userId);
        intent.putExtra(EXTRA_SECONDARY, nickname);
        intent.putExtra(EXTRA_TERTIARY, extra);
        context.startActivity(intent);
    }

    /**
     * Uses the loading indicator as a re-entry guard: while it is showing, further calls return,
     * so repeated back presses or results schedule only one close. It reports to the session
     * first, then after 3000 ms unlinks and drops the session, finishes, and detaches the Unity
     * player. It does not open pendingVideo or pendingMessage itself.
     */
    public final void closeAfterDelay() {
        if (isLoadingShowing()) {
            return;
        }
        showLoading();
        if (session != null) {
            session.reportOpen();
        }
        mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (session != null) {
                            // Removing the session's three links back to this activity before
                            // dropping it means later session callbacks cannot reach the finished
                            // activity.
                            session.viewHost = null;
                            session.host = null;
                            session.statusSource = null;
                            session = null;
                        }
                        finish();
                        UnityBridge2.getInstance().detachPlayer(true);
                    }
                }, 3000L
        );
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Unity gets the first chance at the event. A null InputResult means the bridge did not
        // take it, so the default handling runs; the other input overrides below follow the same
        // pattern.
        InputResult result = UnityBridge2.getInstance().injectKeyEvent(keyEvent);
        return result != null ? result.handled : super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the delayed close instead of finishing at once.
        closeAfterDelay();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // lqa closes the activity. cwg (helpButton) only reaches the click tracking at the end.
        // cwe (actionButton) starts a pair request.
        if (view.getId() == R.id.lqa) {
            closeAfterDelay();
        } else if (view.getId() != R.id.cwg && view.getId() == R.id.cwe) {
            // A click during a running request is tracked and otherwise ignored.
            if (requestInProgress) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            requestInProgress = true;
            // Clears results from any earlier request so that a stale video or message cannot be
            // acted on.
            pendingVideo = null;
            pendingMessage = null;
            PairRequest request = new PairRequest(
                    new ResultCallback() {
                        @Override
                        public void onResult(final int error, final Object result) {
                            final int status = error;
                            final Object data = result;
                            // Posted to mainHandler so the fields, the toast and the close run on
                            // the main thread.
                            mainHandler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 1 with a Pair of (video id, message) is the
                                            // only case acted on. For example, ("v1", null) stores
                                            // a GameItem and closes, returning before
                                            // requestInProgress is reset. (null, "m") stores the
                                            // message, shows a toast, closes and resets the flag.
                                            // Any other result only resets the flag.
                                            if (status == 1 && data instanceof Pair) {
                                                Pair<String, String> pair = (Pair<String, String>) data;
                                                if (pair != null) {
                                                    String videoId = pair.first;
                                                    String msg = pair.second;
                                                    if (!TextUtils.isEmpty(videoId)) {
                                                        GameItem video = new GameItem("");
                                                        video.jsonHolder.access_vid(videoId, 2);
                                                        video.reload();
                                                        pendingVideo = video;
                                                        closeAfterDelay();
                                                        return;
                                                    } else if (!TextUtils.isEmpty(msg)) {
                                                        pendingMessage = msg;
                                                        ToastUtils.showToast(UnityActivity.this, R.string.acw, 0);
                                                        closeAfterDelay();
                                                    }
                                                }
                                            }
                                            requestInProgress = false;
                                        }
                                    });
                        }
                    });
            HttpManager.getInstance().execute(request);
        }
        // Reached by both the close and request paths; the early return above tracks the click
        // itself.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da);
        userId = getIntent().getStringExtra(EXTRA_PRIMARY);
        nickname = getIntent().getStringExtra(EXTRA_SECONDARY);
        sourceTag = getIntent().getStringExtra(EXTRA_TERTIARY);
        findViewById(R.id.lqa).setOnClickListener(this);
        helpButton = findViewById(R.id.cwg);
        actionButton = findViewById(R.id.cwe);
        actionButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        unityContainer = (ViewGroup) findViewById(R.id.lqb);
        unityContainer.setVisibility(View.VISIBLE);
        
        // Compares the user token with the target userId without regard to case. A match picks
        // role 1 for the session, and anything else picks role 2.
        boolean isOwner = UserManager.instance.getToken().equalsIgnoreCase(userId);
        session = new JsCommandHandler(1, isOwner ? 1 : 2, userId, nickname, "");
        session.extra = sourceTag;
        
        // Feeds the session with download status from the StickerPreloader singleton.
        session.statusSource = new JsCommandHandler.StatusSource() {
            @Override
            public void requestStatus(final JsCommandHandler.StatusListener listener) {
                // Replaces the preloader's single callback field, so only the most recent listener
                // receives updates.
                StickerPreloader.InstanceHolder.INSTANCE.callback =
                        new StickerPreloader.ResultCallback() {
                            @Override
                            public void onResult(DownloadEntry entry) {
                                if (listener != null) {
                                    // Reduces the DownloadEntry to resumable, finished and
                                    // progress values for the listener.
                                    boolean canResume = entry.canResume();
                                    boolean isFinished = entry.isFinished();
                                    float progress = entry.getProgress();
                                    listener.onStatusChanged(canResume, isFinished, progress);
                                }
                            }
                        };
            }

            @Override
            public int getStatus() {
                // Returns the preloader's current downloadState directly, without waiting for a
                // callback.
                return StickerPreloader.InstanceHolder.INSTANCE.downloadState;
            }
        };
        
        // If the session cannot prepare, the activity finishes at once without attaching the
        // player or installing listeners.
        if (session.prepareStatus(true)) {
            // Detaching first moves the shared player away from any previous host before it is
            // attached to this container.
            UnityBridge2.getInstance().detachPlayer(true);
            UnityBridge2.getInstance().attachTo(unityContainer, true);
            
            UnityPlayer player = UnityBridge2.getInstance().player;
            // When the renderer flag is set, displayChanged(0, null) is sent and the flag is
            // cleared. If the call throws, the exception is printed and the flag stays set.
            if (UnitySurfaceRenderer.running) {
                try {
                    player.displayChanged(0, null);
                    UnitySurfaceRenderer.running = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // These two links let the session call back into this activity. Both teardown paths
            // set them to null again.
            session.host = new SessionCallbacks(this);
            session.viewHost = new ActivityWrapper(this);
            
            Preferences app = Preferences.getInstance(AppManager.application);
            // Decode the preference key in place
            byte[] key = {0x37, 0x58};
            byte[] encoded = {};
            for (int i = 0; i < 21; i++) {
                encoded[i] = (byte) (encoded[i] ^ key[i % key.length]);
            }
            
            int showButton = app.getInt(new String(encoded, StandardCharsets.UTF_8), 0);
            // A stored value of 1 shows the action button. Any other value, including the default
            // 0 when unset, hides it.
            if (showButton == 1) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            
            UnityBridge2 bridge = UnityBridge2.getInstance();
            // Each callback reads the session field at call time, so once teardown sets it to
            // null, messages and requests are dropped. Reports go to LiveRoomActivity whatever the
            // session state.
            MessageListener messageListener = new MessageListener() {
                @Override
                public void onMessage(BridgeMessage message) {
                    JsCommandHandler current = session;
                    if (current != null) {
                        current.handleCommand(message);
                    }
                }

                @Override
                public void onReport(BridgeReport report) {
                    LiveRoomActivity.handleReport(report);
                }

                @Override
                public void onRequest(BridgeMessage message) {
                    JsCommandHandler current = session;
                    if (current != null) {
                        current.dispatchRequest(message);
                    }
                }
            };
            // Set as pendingConfig and, when callbacks already exists, on its listener as well, so
            // the bridge uses the listener whether or not callbacks has been created yet.
            bridge.pendingConfig = messageListener;
            if (bridge.callbacks != null) {
                bridge.callbacks.listener = messageListener;
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bridge configuration, dismisses any share dialog, and detaches the player.
        // The delayed close paths may already have detached it.
        UnityBridge2.getInstance().clearConfig(null);
        if (dialogProxy != null) {
            dialogProxy.dismiss();
            dialogProxy = null;
        }
        UnityBridge2.getInstance().detachPlayer(true);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        InputResult result = UnityBridge2.getInstance().injectMotion(motionEvent);
        return result != null ? result.handled : super.onGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        InputResult result = UnityBridge2.getInstance().injectNonSystemKey(keyCode, keyEvent);
        return result != null ? result.handled : super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        InputResult result = UnityBridge2.getInstance().injectNonSystemKeyAlt(keyCode, keyEvent);
        return result != null ? result.handled : super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the bridge can pause the player for this activity; onResume
        // forwards the matching resume.
        UnityBridge2.getInstance().onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share dialog still showing on resume is dismissed, but dialogProxy is not cleared
        // here.
        if (dialogProxy != null) {
            dialogProxy.dismiss();
        }
        UnityBridge2.getInstance().onActivityResumed(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        InputResult result = UnityBridge2.getInstance().injectTouch(motionEvent);
        return result != null ? result.handled : super.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The player may not exist yet, in which case the focus change is not forwarded.
        UnityPlayer player = UnityBridge2.getInstance().player;
        if (player != null) {
            player.windowFocusChanged(hasFocus);
        }
    }

    /**
     * The session's ViewHost. It also gives the dialog listeners access to the activity so they
     * can clear dialogProxy.
     */
    public static class ActivityWrapper implements JsCommandHandler.ViewHost {
        public final UnityActivity activity;

        public ActivityWrapper(UnityActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The session's CommandHost. Each request from the session acts on the wrapped activity or on
     * upload and dialog helpers.
     */
    private static class SessionCallbacks implements JsCommandHandler.CommandHost {
        private final UnityActivity activity;

        SessionCallbacks(UnityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void processBytes(byte[] data, ResultCallback callback) {
            // Forwards the bytes to UploadHelper with type 1 and passes the session's callback
            // straight through.
            UploadHelper.postBytes(data, 1, callback);
        }

        @Override
        public void dismiss() {
        }

        @Override
        public void showBitmap(Bitmap bitmap, ResultCallback callback) {
            // ThumbnailHelper.submitUpload delivers its result to BitmapUploadCallback, which
            // saves the bitmap and uploads it.
            ThumbnailHelper.submitUpload(new BitmapUploadCallback(this, bitmap, callback));
        }

        /**
         * Same guard and reset as the action button click. The result is handled by
         * RequestCallback and then HandleResultTask.
         */
        @Override
        public void refresh() {
            if (activity.requestInProgress) {
                return;
            }
            activity.requestInProgress = true;
            activity.pendingVideo = null;
            activity.pendingMessage = null;
            PairRequest request = new PairRequest(
                    false, new RequestCallback(this));
            HttpManager.getInstance().execute(request);
        }

        @Override
        public void fetchUserInfo(final ResultCallback callback) {
            // Throws NullPointerException when no navigation session exists, so no dialog is built
            // in that case.
            Objects.requireNonNull((ActivityHelper) SessionManager.getInstance().session);
            // If no dialog is returned, nothing is shown and the callback is never called.
            RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(0, null, false, false);
            if (dialog != null) {
                // Dismissal, success, failure and each state change all report (1, null), so one
                // dialog can call the callback several times.
                dialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onResult(1, null);
                        }
                    }
                };
                dialog.resultCallback = new RechargeBaseDialogFragment.RechargeListener() {
                    @Override
                    public void onRechargeSuccess(String str, String str2) {
                        if (callback != null) {
                            callback.onResult(1, null);
                        }
                    }

                    @Override
                    public void onRechargeFailed(int i) {
                        if (callback != null) {
                            callback.onResult(1, null);
                        }
                    }

                    @Override
                    public void onRechargeStateChanged(int i, int i2) {
                        if (callback != null) {
                            callback.onResult(1, null);
                        }
                    }

                    // Product selection, dialog shown and message events are ignored.
                    // shouldKeepOpen returns false.
                    @Override
                    public void onProductSelected(String str, int i) {
                    }

                    @Override
                    public boolean shouldKeepOpen() {
                        return false;
                    }

                    @Override
                    public void onDialogShown() {
                    }

                    @Override
                    public void onMessage(String str) {
                    }
                };
                // Decode the dialog tag in place
                byte[] key = {-56, -44};
                byte[] encoded = {};
                for (int i = 0; i < 9; i++) {
                    encoded[i] = (byte) (encoded[i] ^ key[i % key.length]);
                }
                String tag = new String(encoded, StandardCharsets.UTF_8);
                // Shown through the activity's support fragment manager under the tag built above.
                dialog.showDialog(
                        activity.getSupportFragmentManager(),
                        tag);
            }
        }

        @Override
        public void resume() {
            // Posted to the main handler because it changes view visibility.
            activity.mainHandler.post(new ShowButtonTask(this));
        }

        @Override
        public void finish() {
            // Posted to the main handler, where CloseSessionTask tears down, navigates and
            // finishes right away, without the 3000 ms delay of closeAfterDelay.
            activity.mainHandler.post(new CloseSessionTask(this));
        }
    }

    private static class ShowButtonTask implements Runnable {
        private final SessionCallbacks sessionCallbacks;

        ShowButtonTask(SessionCallbacks sessionCallbacks) {
            this.sessionCallbacks = sessionCallbacks;
        }

        @Override
        public void run() {
            // The button is made VISIBLE (0) only while canShowLoading allows it. Otherwise the
            // call does nothing.
            if (sessionCallbacks.activity.canShowLoading()) {
                sessionCallbacks.activity.actionButton.setVisibility(0);
            }
        }
    }

    private static class CloseSessionTask implements Runnable {
        private final SessionCallbacks sessionCallbacks;

        CloseSessionTask(SessionCallbacks sessionCallbacks) {
            this.sessionCallbacks = sessionCallbacks;
        }

        @Override
        public void run() {
            // Unlinks the session as closeAfterDelay does. A pending video opens a live room with
            // request code 88; otherwise a non-empty pending message opens that profile. In either
            // case it then detaches the player and finishes.
            UnityActivity activity = sessionCallbacks.activity;
            if (activity.session != null) {
                activity.session.viewHost = null;
                activity.session.host = null;
                activity.session.statusSource = null;
                activity.session = null;
            }
            if (activity.pendingVideo != null) {
                LiveRoomFragment.startLiveRoom(
                        activity, activity.pendingVideo, null, null, 88);
            } else if (!TextUtils.isEmpty(activity.pendingMessage)) {
                ProfileNavigator.openProfile(
                        sessionCallbacks.activity, sessionCallbacks.activity.pendingMessage);
            }
            UnityBridge2.getInstance().detachPlayer(true);
            sessionCallbacks.activity.finish();
        }
    }

    /**
     * Second step of showBitmap. It needs status 1 and an AuthInfo whose key and secret are both
     * non-empty. In any other case nothing is saved or uploaded, and the session callback is never
     * called.
     */
    private static class BitmapUploadCallback implements ResultCallback {
        private final Bitmap bitmap;
        private final ResultCallback callback;

        BitmapUploadCallback(SessionCallbacks sessionCallbacks, Bitmap bitmap, ResultCallback callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void onResult(int error, Object result) {
            if (error == 1 && result instanceof ResponseParser.AuthInfo) {
                ResponseParser.AuthInfo authInfo = (ResponseParser.AuthInfo) result;
                if (!TextUtils.isEmpty(authInfo.key) && !TextUtils.isEmpty(authInfo.secret)) {
                    Bitmap bmp = this.bitmap;
                    
                    // The saveToFile prefix and the name built up in the StringBuilder both come
                    // from ChatUtils.decoderE.
                    XorCodec decoder = ChatUtils.decoderE;
                    String prefix = decoder.decode(new byte[]{}, new byte[]{});
                    
                    StringBuilder builder = new StringBuilder();
                    TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder);
                    
                    File file = LMBitmapHelper.saveToFile(bmp, prefix,
                            TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder));
                    // If the bitmap could not be written to a file, no upload starts and the
                    // callback receives nothing.
                    if (file != null) {
                        ThumbnailHelper.uploadFile(
                                Uri.fromFile(file),
                                file.getAbsolutePath(),
                                authInfo.key, authInfo.secret,
                                new UploadResultListener(this, authInfo));
                    }
                }
            }
        }
    }

    /**
     * Moves the pair request result to the main thread, where HandleResultTask applies it.
     */
    private static class RequestCallback implements ResultCallback {
        private final SessionCallbacks sessionCallbacks;

        RequestCallback(SessionCallbacks sessionCallbacks) {
            this.sessionCallbacks = sessionCallbacks;
        }

        @Override
        public void onResult(int error, Object result) {
            final int status = error;
            final Object data = result;
            sessionCallbacks.activity.mainHandler.post(
                    new HandleResultTask(this, status, data));
        }
    }

    /**
     * Applies a pair result with the same rules as the action button handler in onClick.
     */
    private static class HandleResultTask implements Runnable {
        private final RequestCallback requestCallback;
        private final int code;
        private final Object data;

        HandleResultTask(RequestCallback requestCallback, int code, Object data) {
            this.requestCallback = requestCallback;
            this.code = code;
            this.data = data;
        }

        @Override
        public void run() {
            // Only status 1 with a Pair counts. A non-empty video id wins over the message and
            // returns early, leaving requestInProgress true during the close.
            if (code == 1 && data instanceof Pair) {
                Pair<String, String> pair = (Pair<String, String>) data;
                if (pair != null) {
                    String videoId = pair.first;
                    String msg = pair.second;
                    if (!TextUtils.isEmpty(videoId)) {
                        GameItem video = new GameItem("");
                        video.jsonHolder.access_vid(videoId, 2);
                        video.reload();
                        requestCallback.sessionCallbacks.activity.pendingVideo = video;
                        requestCallback.sessionCallbacks.activity.closeAfterDelay();
                        return;
                    } else if (!TextUtils.isEmpty(msg)) {
                        requestCallback.sessionCallbacks.activity.pendingMessage = msg;
                        ToastUtils.showToast(requestCallback.sessionCallbacks.activity, R.string.acw, 0);
                        requestCallback.sessionCallbacks.activity.closeAfterDelay();
                    }
                }
            }
            requestCallback.sessionCallbacks.activity.requestInProgress = false;
        }
    }

    /**
     * Only completion is acted on. Upload errors and progress are ignored, so the session callback
     * gets no result on failure.
     */
    private static class UploadResultListener implements ThumbnailHelper.ThumbnailListener {
        private final BitmapUploadCallback bitmapCallback;
        private final ResponseParser.AuthInfo auth;

        UploadResultListener(BitmapUploadCallback bitmapCallback, ResponseParser.AuthInfo auth) {
            this.bitmapCallback = bitmapCallback;
            this.auth = auth;
        }

        @Override
        public void onComplete(Uri uri, String path, String key) {
            // Hands the notification to the main thread through MainHandler.post2.
            MainHandler.post2(new NotifyUploadTask(this));
        }

        @Override
        public void onError(int code, Uri uri, String desc) {
        }

        @Override
        public void onProgress(Uri uri, int progress) {
        }
    }

    private static class NotifyUploadTask implements Runnable {
        private final UploadResultListener listener;

        NotifyUploadTask(UploadResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.bitmapCallback.callback != null) {
                // Reports success with the upload auth secret, not the uri, path or key passed to
                // onComplete.
                listener.bitmapCallback.callback.onResult(1, listener.auth.secret);
            }
        }
    }

    static {
        // Assigns the three intent extra keys at class load, each from a key array and an encoded
        // array run through ChatUtils.decoderE.
        byte[] key = {};
        byte[] encoded = {};
        EXTRA_PRIMARY = ChatUtils.decoderE.decode(key, encoded);
        
        byte[] key2 = {};
        byte[] encoded2 = {};
        EXTRA_SECONDARY = ChatUtils.decoderE.decode(key2, encoded2);
        
        byte[] key3 = {};
        byte[] encoded3 = {};
        EXTRA_TERTIARY = ChatUtils.decoderE.decode(key3, encoded3);
    }
}

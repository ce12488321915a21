package app.chat.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.ViewGroup;

import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.misatec.manager.livecore.ChatCallManagerLink;
import com.misatec.manager.livecore.StreamStateResetTask;
import com.misatec.manager.livecore.StreamUserUpdateTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import effect.runtime.EffectController;
import effect.runtime.EffectFacade;
import effect.runtime.LayerRegistry;
import effect.runtime.PageLayer;
import effect.runtime.SessionListener;
import app.live.engine.LiveSession;
import live.event.LiveCoreEventListener;
import app.livestream.CompletedListener;
import app.livestream.LiveRoom;
import app.livestream.LiveRoomManager;
import app.livestream.PullParams;
import app.livestream.RoomErrorListener;
import app.livestream.RoomEventListener;
import app.livestream.StatusCallback;
import app.livestream.TimeoutListener;
import format.LogText;
import app.effect2.Effect;
import app.effect2.FrameStreamer;
import app.effect2.PipelineRegistry;
import app.effect2.PushChannel;
import app.effect2.StreamConfig;
import report.ReportManager;
import app.text.TextBuilder;
import app.chat.listener2.ViewUtils;

public class StreamPlayer {

    /**
     * Class-wide pull tags are decoded once, when the class is loaded, through DebugFlags.codec.
     * getStreamCredentials hands mainPullTag, secondaryPullTag or backupPullTag to prepare, which
     * uses the tag when it has to create the backup layer.
     */
    public static final String defaultTag = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public static final String mainPullTag = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public static final String backupPullTag = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public static final String secondaryPullTag = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public static final String auxPullTag = DebugFlags.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Per-instance names and URLs are decoded when each player is built. prepare passes
     * mainName/mainUrl into the lazily created mainStream config and backupName/backupUrl into
     * backupStream.
     */
    public final String mainName = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public final String mainUrl = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public final String backupName = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public final String backupUrl = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public final String auxName = DebugFlags.codec.decode(new byte[]{}, new byte[]{});
    public final String auxUrl = DebugFlags.codec.decode(new byte[]{}, new byte[]{});

    /**
     * When getStreamCredentials is called with useMain false, this flag picks secondaryPullTag;
     * otherwise it falls back to backupPullTag. Both choices carry the value 0x63.
     */
    public boolean useSecondary;
    /**
     * The backup branch of prepare passes this flag to getStreamCredentials as useMain. Because it
     * starts as true, a newly created backup layer gets mainPullTag and 1 unless the flag has been
     * cleared first.
     */
    public boolean started = true;
    /**
     * Tracks which source prepare switched to last. A successful main switch sets it to false, and
     * a successful backup-frame switch sets it to true. A failed switch leaves it unchanged.
     */
    public boolean ready = false;
    /**
     * Identifies this player's user. Room callbacks react only when their userId equals this
     * value, ignoring case, and pullStream sends it as the room id in PullParams.
     */
    public String streamId;
    public String streamKey;

    /**
     * detachFromParent calls methods on this view directly, so it has to be set before that method
     * is called.
     */
    public LMGLKitSurfaceView surfaceView;
    /**
     * Still frame that the backup branch of prepare streams. It must be non-null and not recycled,
     * or prepare(false) returns -1 before changing anything.
     */
    public Bitmap frameBitmap;
    /**
     * An inner FilterListenerImpl that is bound to this player, so a listener can reach the
     * player's sessionHolder.
     */
    public SessionListener stateHolder = new FilterListenerImpl();
    /**
     * Hub for every pipeline object. Its owner is cast to EffectController, cache to
     * PipelineRegistry, handler to LayerRegistry and observer to LiveRoomManager. Nearly every
     * method returns early or fails when it is null.
     */
    public LiveSession sessionHolder;
    /**
     * Fixed at construction. pullStream branches on it to decide which arguments go into
     * PullParams and which room starts the pull.
     */
    public final LMStreamType streamType;
    /**
     * Created lazily by prepare and then reused. Each branch of prepare hides or shows the other
     * config's object or layer by name, so both configs must exist before either branch reaches
     * its visibility steps.
     */
    public StreamConfig mainStream;
    public StreamConfig backupStream;
    public StreamConfig tempStream;
    public PushChannel pendingTask;
    /**
     * Both innerListener callbacks cast this listener to ChatCallManagerLink before posting to it,
     * so any listener set here has to be of that type. reportError also checks it for null.
     */
    public StreamListener streamListener;
    /**
     * Optional receiver for pull status. pullListener forwards each onStatus call to it unchanged
     * and does nothing while it is null.
     */
    public StatusCallback externalListener = null;

    /**
     * Room event listener. Of its callbacks, only onStreamPlayed and onMicStateChanged touch
     * player state, and both do it through the streamListener's manager handler.
     */
    public final RoomEventListener innerListener = new RoomEventListener() {

        @Override
        public void onStreamPublished(int what, String roomId, String streamId, String pullUrl) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void onStreamUpdated(int what, String roomId, String streamId, String pullUrl) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void onStreamStateChanged(int what, String roomId, String streamId, String pullUrl) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void onStreamPlayed(boolean play, String userId, String userName, String streamUrl) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Acts only on events for this player's own user. A listener must be registered, and
            // userId must match streamId ignoring case. userId is dereferenced here, so a null
            // userId would throw.
            if (StreamPlayer.this.streamListener != null && userId.equalsIgnoreCase(StreamPlayer.this.streamId)) {
                // Only play == true is handled. The update is posted to the manager's handler, so
                // StreamUserUpdateTask runs on that handler's thread and not on the room callback
                // thread.
                if (play) {
                    ChatCallManagerLink link = (ChatCallManagerLink) StreamPlayer.this.streamListener;
                    link.manager.handler.post(new StreamUserUpdateTask(link, userName, streamUrl));
                }
            }
        }

        @Override
        public void onMicStateChanged(boolean off, String userId, String userName, String streamUrl) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            if (StreamPlayer.this.streamListener != null && userId.equalsIgnoreCase(StreamPlayer.this.streamId)) {
                // Only off == true triggers the reset. A mic-on event for the same user is
                // ignored, and StreamStateResetTask runs later on the manager's handler thread.
                if (off) {
                    ChatCallManagerLink link = (ChatCallManagerLink) StreamPlayer.this.streamListener;
                    link.manager.handler.post(new StreamStateResetTask(link));
                }
            }
        }

        @Override
        public void onRoomLeft(String roomId) {
            // decoded log texts, not used further
            byte[] firstBytes = {};
            byte[] firstKey = {113, -79};
            // Each byte is XORed with the key byte at index k. k wraps back to 0 when it reaches
            // the key length, so a two-byte key alternates between its first and second byte.
            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {-47, -28};
            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
        }

        @Override
        public void onRoomReconnecting(String roomId) {
            // decoded log texts, not used further
            byte[] firstBytes = {};
            byte[] firstKey = {103, -119};
            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {120, 107};
            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
        }
    };

    /**
     * Relays status events unchanged to externalListener. It reads the field on every call, so a
     * listener replaced between events takes effect on the next one.
     */
    public final StatusCallback pullListener = new StatusCallback() {
        @Override
        public void onStatus(int what, String userId, String userName, int code, int play) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            StatusCallback listener = StreamPlayer.this.externalListener;
            if (listener != null) {
                listener.onStatus(what, userId, userName, code, play);
            }
        }
    };

    /**
     * Completion events are received but change no player state.
     */
    public final CompletedListener dataListener = new CompletedListener() {
        @Override
        public void onCompleted(String roomId, String userId, String userName) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
    };

    /**
     * Room errors are received but neither reportError nor streamListener is called from here.
     */
    public final RoomErrorListener eventListener = new RoomErrorListener() {
        @Override
        public void onRoomError(int what, String userId, String userName, String errorMsg, String data) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
    };

    /**
     * Timeout events are received without any effect on the player.
     */
    public final TimeoutListener statusListener = new TimeoutListener() {
        @Override
        public void onTimeout(int what, String roomId, String userId, String userName, String streamId) {
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
    };

    /**
     * Core events are ignored entirely; the body is empty.
     */
    public final LiveCoreEventListener eventCallback = new LiveCoreEventListener() {

        @Override
        public void onEvent(LMLiveCoreEventOrigin origin, LMLiveCoreEventType type, Map<String, String> args) {
        }
    };

    /**
     * Connects the GL view's surface lifecycle to the effect pipeline. On creation it starts the
     * runtime device, pauses stages, prepares effects and sets filter parameters. On change it
     * resumes stages and refreshes effects. On destruction it starts stages, enables effects and
     * tells the controller to drop the surface.
     */
    public final LMGLKitSurfaceView.LMGLKitViewListener viewListener = new LMGLKitSurfaceView.LMGLKitViewListener() {
        @Override
        public void onLMGLKitViewCreated(Surface surface, int state, int msg) {
            // Without a session there is no controller or registry to drive, so the surface event
            // is dropped silently.
            LiveSession sessionRef = StreamPlayer.this.sessionHolder;
            if (sessionRef == null) {
                return;
            }
            EffectController effectMgr = (EffectController) sessionRef.owner;
            // Records the outcome of surface setup. It stays -1 when there is no controller,
            // becomes -2 when device creation fails, and becomes 0 on success. Any nonzero value
            // ends in reportError(-10, code).
            int code = -1;
            if (effectMgr == null) {
                StringBuilder missingLog = new StringBuilder().append(sessionRef.tag);
                byte[] missingBytes = {};
                byte[] missingKey = {65, -114};
                for (int i = 0, k = 0; i < 28; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    missingBytes[i] ^= missingKey[k];
                }
                StringBuilder missingLine = missingLog.append(new String(missingBytes, StandardCharsets.UTF_8))
                        .append(System.identityHashCode(surface));
                byte[] missingTagBytes = {};
                byte[] missingTagKey = {24, 42};
                for (int i = 0, k = 0; i < 32; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    missingTagBytes[i] ^= missingTagKey[k];
                }
                ViewUtils.logBuilt(missingLine, new String(missingTagBytes, StandardCharsets.UTF_8));
            } else {
                StringBuilder createLog = new StringBuilder().append(sessionRef.tag);
                byte[] createBytes = {};
                byte[] createKey = {-108, 104};
                for (int i = 0, k = 0; i < 27; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    createBytes[i] ^= createKey[k];
                }
                StringBuilder createLine = createLog.append(new String(createBytes, StandardCharsets.UTF_8))
                        .append(System.identityHashCode(surface));
                byte[] createTagBytes = {};
                byte[] createTagKey = {12, -122};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    createTagBytes[i] ^= createTagKey[k];
                }
                ViewUtils.logBuilt(createLine, new String(createTagBytes, StandardCharsets.UTF_8));
                SessionListener surfaceListener = effectMgr.surfaceListener;
                LMGLKitRuntime sessionLink = effectMgr.runtime;
                int opVal;
                // opVal is -1 when the controller has no runtime; otherwise it is the result of
                // onDeviceCreated, where 0 means the device accepted the surface.
                if (sessionLink == null) {
                    opVal = -1;
                } else {
                    opVal = sessionLink.onDeviceCreated(surface);
                    if (opVal == 0) {
                        // The ready flag is set before the layers are re-applied, so anything the
                        // layers consult already sees the surface as ready.
                        effectMgr.surfaceReady.set(true);
                        if (surfaceListener != null) {
                            // the listener's own player re-applies its layers once the surface exists
                            LiveSession ownerSession = ((FilterListenerImpl) surfaceListener).player.sessionHolder;
                            if (ownerSession != null) {
                                LayerRegistry overlayHolder = (LayerRegistry) ownerSession.handler;
                                if (overlayHolder != null) {
                                    // The lock on the layer list is held for the whole loop,
                                    // including every apply() call, so the list cannot change
                                    // under the index-based iteration.
                                    synchronized (overlayHolder.layers) {
                                        for (int overlayIdx = 0; overlayIdx < overlayHolder.layers.size(); overlayIdx += 1) {
                                            overlayHolder.layers.get(overlayIdx).apply();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Failure is logged with the session tag, the surface's identity hash and opVal.
                // code becomes -2, which skips the stage and effect handling.
                if (opVal != 0) {
                    StringBuilder failLog = new StringBuilder();
                    failLog.append(sessionRef.tag);
                    XorCodec codec = LogText.codec;
                    failLog.append(codec.decode(new byte[]{}, new byte[]{}));
                    failLog.append(System.identityHashCode(surface));
                    TextBuilder.appendCode(codec, new byte[]{}, new byte[]{}, failLog, opVal);
                    ViewUtils.logDecoded(codec, new byte[]{33}, new byte[]{}, failLog);
                    code = -2;
                } else {
                    // Both lists are copied while their lock is held and then processed outside
                    // it. As a result, pause() and prepare() never run while the registry's locks
                    // are held.
                    PipelineRegistry resolvProcHolder = (PipelineRegistry) sessionRef.cache;
                    if (resolvProcHolder != null) {
                        ArrayList stageListRef = new ArrayList();
                        synchronized (resolvProcHolder.stages) {
                            if (!resolvProcHolder.stages.isEmpty()) {
                                stageListRef.addAll(resolvProcHolder.stages);
                            }
                        }
                        if (!stageListRef.isEmpty()) {
                            for (int i = 0; i < stageListRef.size(); i++) {
                                PushChannel proc = (PushChannel) stageListRef.get(i);
                                proc.pause();
                            }
                        }
                        ArrayList effectsListRef = new ArrayList();
                        synchronized (resolvProcHolder.effects) {
                            if (!resolvProcHolder.effects.isEmpty()) {
                                effectsListRef.addAll(resolvProcHolder.effects);
                            }
                        }
                        if (!effectsListRef.isEmpty()) {
                            for (int j = 0; j < effectsListRef.size(); j++) {
                                Effect brokerRef = (Effect) effectsListRef.get(j);
                                brokerRef.prepare();
                            }
                        }
                    }
                    // The success log uses the same layout: session tag, text, then the surface
                    // identity hash.
                    StringBuilder readyLog = new StringBuilder().append(sessionRef.tag);
                    byte[] readyBytes = {};
                    byte[] readyKey = {95, -110};
                    for (int i = 0, k = 0; i < 25; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        readyBytes[i] ^= readyKey[k];
                    }
                    StringBuilder readyLine = readyLog.append(new String(readyBytes, StandardCharsets.UTF_8))
                            .append(System.identityHashCode(surface));
                    byte[] readyTagBytes = {79};
                    byte[] readyTagKey = {102, -34};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        readyTagBytes[i] ^= readyTagKey[k];
                    }
                    ViewUtils.logBuilt(readyLine, new String(readyTagBytes, StandardCharsets.UTF_8));
                    code = 0;
                }
            }
            // For example, a missing controller leaves code at -1 and produces reportError(-10,
            // "-1"), and a failed device creation produces reportError(-10, "-2"). Either way the
            // filter setup below is skipped.
            if (code != 0) {
                StreamPlayer.this.reportError(-10, String.valueOf(code));
                return;
            }
            // sessionHolder is read again here, not reused from the start of the method. A
            // controller that disappears between the two reads is reported as -3.
            LiveSession trackRef = StreamPlayer.this.sessionHolder;
            EffectController controlRef = (EffectController) trackRef.owner;
            if (controlRef == null) {
                StreamPlayer.this.reportError(-3, "");
                return;
            }
            // Both facades are checked before any filter call. A missing primary is reported as -5
            // and a missing secondary as -11, and in both cases no parameter is set.
            EffectFacade raw = null;
            if (controlRef != null) {
                EffectFacade grpMgr = controlRef.primaryFacade;
                raw = grpMgr;
            }
            if (raw == null) {
                StreamPlayer.this.reportError(-5, "");
                return;
            } else if (controlRef.secondaryFacade == null) {
                StreamPlayer.this.reportError(-11, "");
                return;
            } else {
                byte[] filterBytes = {};
                byte[] filterMask = {86, -51};
                for (int i = 0, k = 0; i < 11; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    filterBytes[i] ^= filterMask[k];
                }
                String filterKey = new String(filterBytes, StandardCharsets.UTF_8);
                XorCodec codec = LogText.codec;
                // Sets a single filter parameter on the primary facade. A nonzero result is
                // reported as -6 with that result as the message, and the second parameter call is
                // skipped.
                int valBeta = raw.setFilterParam(filterKey, codec.decode(new byte[]{}, new byte[]{-87, 18}),
                        codec.decode(new byte[]{-10}, new byte[]{-58, 114}));
                if (valBeta != 0) {
                    StreamPlayer.this.reportError(-6, String.valueOf(valBeta));
                    return;
                }
                byte[] filterBytes2 = {};
                byte[] filterMask2 = {-68, 40};
                for (int i = 0, k = 0; i < 11; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    filterBytes2[i] ^= filterMask2[k];
                }
                String filterKey2 = new String(filterBytes2, StandardCharsets.UTF_8);
                String[] emptyKeys = {};
                // These values are sent as strings together with an empty key array, so the facade
                // receives only positional values.
                String[] vals = {
                        "0",
                        "720",
                        "1280",
                        codec.decode(new byte[]{61}, new byte[]{}),
                        codec.decode(new byte[]{-111}, new byte[]{}),
                        codec.decode(new byte[]{14}, new byte[]{})
                };
                // A nonzero result is reported as -12. On success the method simply ends, with no
                // further notification.
                int applyRes = raw.setFilterParams(filterKey2, emptyKeys, vals);
                if (applyRes != 0) {
                    StreamPlayer.this.reportError(-12, String.valueOf(applyRes));
                }
            }
        }

        @Override
        public void onLMGLKitViewDestroyed(Surface surface) {
            // Destruction is ignored without a session, just as creation is.
            LiveSession destRef = StreamPlayer.this.sessionHolder;
            if (destRef == null) {
                return;
            }
            StringBuilder destroyLog = new StringBuilder().append(destRef.tag);
            byte[] destroyBytes = {};
            byte[] destroyKey = {17, 120};
            for (int i = 0, k = 0; i < 29; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                destroyBytes[i] ^= destroyKey[k];
            }
            StringBuilder destroyLine = destroyLog.append(new String(destroyBytes, StandardCharsets.UTF_8))
                    .append(System.identityHashCode(surface));
            byte[] destroyTagBytes = {};
            byte[] destroyTagKey = {-128, 121};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                destroyTagBytes[i] ^= destroyTagKey[k];
            }
            ViewUtils.logBuilt(destroyLine, new String(destroyTagBytes, StandardCharsets.UTF_8));
            // Copies are taken under each list's lock. Stages are then started and effects enabled
            // before the controller is told that the surface is gone.
            PipelineRegistry resolvProcHolder = (PipelineRegistry) destRef.cache;
            if (resolvProcHolder != null) {
                ArrayList stageListRef = new ArrayList();
                synchronized (resolvProcHolder.stages) {
                    if (!resolvProcHolder.stages.isEmpty()) {
                        stageListRef.addAll(resolvProcHolder.stages);
                    }
                }
                if (!stageListRef.isEmpty()) {
                    for (int j = 0; j < stageListRef.size(); j++) {
                        ((PushChannel) stageListRef.get(j)).start();
                    }
                }
                ArrayList effectsListRef = new ArrayList();
                synchronized (resolvProcHolder.effects) {
                    if (!resolvProcHolder.effects.isEmpty()) {
                        effectsListRef.addAll(resolvProcHolder.effects);
                    }
                }
                if (!effectsListRef.isEmpty()) {
                    for (int j = 0; j < effectsListRef.size(); j++) {
                        Effect cmdRef = (Effect) effectsListRef.get(j);
                        cmdRef.enable();
                    }
                }
            }
            // The controller's own result for surface destruction is only logged. Unlike surface
            // creation, a failure here is never passed to reportError.
            EffectController controller = (EffectController) destRef.owner;
            if (controller != null) {
                int destroyCode = controller.onSurfaceDestroyed(surface);
                if (destroyCode != 0) {
                    StringBuilder failLog = new StringBuilder();
                    failLog.append(destRef.tag);
                    XorCodec codec = LogText.codec;
                    failLog.append(codec.decode(new byte[]{}, new byte[]{-18, 18}));
                    failLog.append(System.identityHashCode(surface));
                    TextBuilder.appendCode(codec, new byte[]{}, new byte[]{}, failLog, destroyCode);
                    ViewUtils.logDecoded(codec, new byte[]{16}, new byte[]{}, failLog);
                }
            }
            StringBuilder doneLog = new StringBuilder().append(destRef.tag);
            byte[] doneBytes = {};
            byte[] doneKey = {-21, -47};
            for (int i = 0, k = 0; i < 27; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                doneBytes[i] ^= doneKey[k];
            }
            StringBuilder doneLine = doneLog.append(new String(doneBytes, StandardCharsets.UTF_8))
                    .append(System.identityHashCode(surface));
            byte[] doneTagBytes = {-58};
            byte[] doneTagKey = {-17, -19};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                doneTagBytes[i] ^= doneTagKey[k];
            }
            ViewUtils.logBuilt(doneLine, new String(doneTagBytes, StandardCharsets.UTF_8));
        }

        @Override
        public void onLMGLKitViewChanged(Surface surface, int state, int msg) {
            // A surface change without a session is ignored.
            LiveSession destRef = StreamPlayer.this.sessionHolder;
            if (destRef == null) {
                return;
            }
            XorCodec codec = LogText.codec;
            StringBuilder changeLine = new StringBuilder().append(destRef.tag)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(System.identityHashCode(surface));
            ViewUtils.logDecoded(codec, new byte[]{-17}, new byte[]{-58, -43}, changeLine);
            EffectController controller = (EffectController) destRef.owner;
            if (controller != null) {
                // changeCode is -1 when there is no runtime; otherwise it is the result of
                // onDeviceChanged. A failure is only logged, and stages and effects below are
                // resumed and refreshed either way.
                LMGLKitRuntime runtime = controller.runtime;
                int changeCode;
                if (runtime == null) {
                    changeCode = -1;
                } else {
                    changeCode = runtime.onDeviceChanged(surface);
                }
                if (changeCode != 0) {
                    StringBuilder failLog = new StringBuilder();
                    failLog.append(destRef.tag);
                    failLog.append(codec.decode(new byte[]{}, new byte[]{}));
                    failLog.append(System.identityHashCode(surface));
                    TextBuilder.appendCode(codec, new byte[]{}, new byte[]{}, failLog, changeCode);
                    ViewUtils.logDecoded(codec, new byte[]{-25}, new byte[]{-50, 50}, failLog);
                }
            }
            // The same snapshot-then-act pattern as creation and destruction, but here stages are
            // resumed and effects refreshed.
            PipelineRegistry resolvProcHolder = (PipelineRegistry) destRef.cache;
            if (resolvProcHolder != null) {
                ArrayList stageListRef = new ArrayList();
                synchronized (resolvProcHolder.stages) {
                    if (!resolvProcHolder.stages.isEmpty()) {
                        stageListRef.addAll(resolvProcHolder.stages);
                    }
                }
                if (!stageListRef.isEmpty()) {
                    for (int j = 0; j < stageListRef.size(); j++) {
                        ((PushChannel) stageListRef.get(j)).resume();
                    }
                }
                ArrayList effectsListRef = new ArrayList();
                synchronized (resolvProcHolder.effects) {
                    if (!resolvProcHolder.effects.isEmpty()) {
                        effectsListRef.addAll(resolvProcHolder.effects);
                    }
                }
                if (!effectsListRef.isEmpty()) {
                    for (int j = 0; j < effectsListRef.size(); j++) {
                        ((Effect) effectsListRef.get(j)).refresh();
                    }
                }
            }
            StringBuilder doneLog = new StringBuilder().append(destRef.tag);
            byte[] doneBytes = {};
            byte[] doneKey = {};
            for (int i = 0, k = 0; i < 25; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                doneBytes[i] ^= doneKey[k];
            }
            StringBuilder doneLine = doneLog.append(new String(doneBytes, StandardCharsets.UTF_8))
                    .append(System.identityHashCode(surface));
            byte[] doneTagBytes = {-23};
            byte[] doneTagKey = {-64, 104};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                doneTagBytes[i] ^= doneTagKey[k];
            }
            ViewUtils.logBuilt(doneLine, new String(doneTagBytes, StandardCharsets.UTF_8));
        }
    };

    /**
     * The stream type cannot change after construction. A player for a type pullStream does not
     * handle always returns -2 from that method.
     */
    public StreamPlayer(LMStreamType streamType) {
        this.streamType = streamType;
    }

    /**
     * Prepares the share pipeline for the main or backup stream.
     *
     * @param useMain {@code true} to prepare from the main stream, {@code false} from backup frames.
     */
    public int prepare(boolean useMain) {
        // Returns 0 on success and a negative step code otherwise. The numbers overlap between
        // branches: -1 means no session, or a missing/recycled bitmap in the backup branch, and -2
        // means no track, or a failed unlink in the backup branch.
        LiveSession session = sessionHolder;
        if (session == null) {
            return -1;
        }

        // The track facade controls whether named objects are visible. It is used only by the main
        // branch.
        EffectFacade groupRef = session.getTrack();
        if (groupRef == null) return -2;
        // Casts the session cache to the registry that owns all named stages and effects. Both
        // branches look up their stages and effects here.
        PipelineRegistry channelsSession = (PipelineRegistry) sessionHolder.cache;
        if (channelsSession == null) return -3;

        if (useMain) {
            // The main config is built only once. Later calls reuse the same object, so its flags
            // are not reset here.
            if (mainStream == null) {
                byte[] mainBytes = {};
                byte[] mainKey = {-82, 32};
                for (int i = 0, k = 0; i < mainBytes.length; i++, k++) {
                    if (k >= mainKey.length) {
                        k = 0;
                    }
                    mainBytes[i] ^= mainKey[k];
                }
                mainStream = new StreamConfig(new String(mainBytes, StandardCharsets.UTF_8), mainName, mainUrl, 1, 1);
                mainStream.primary = true;
                mainStream.enabled = true;
                mainStream.mirror = true;
            }

            // The named stage must be unlinked first, and a false result stops the switch with -4
            // before anything else changes.
            boolean unlinked = channelsSession.unlinkStage(DebugFlags.codec.decode(new byte[]{}, new byte[]{}));
            if (!unlinked) return -4;

            PushChannel videoSession = channelsSession.findStage(DebugFlags.codec.decode(new byte[]{}, new byte[]{}));
            if (videoSession == null) return -5;
            // The same call with 10000 appears in both branches, on the stage found right after
            // the unlink.
            videoSession.query(10000);

            PushChannel guardSession = channelsSession.findStage(DebugFlags.codec.decode(new byte[]{}, new byte[]{}));
            if (guardSession == null) return -6;

            Effect effect = channelsSession.findEffect(DebugFlags.codec.decode(new byte[]{}, new byte[]{}));
            if (effect == null) return -7;

            // Links the guard stage to the found effect by their names, then configures the stage
            // with 1000. Failures return -8 and -9.
            boolean linked = channelsSession.linkStageEffect(guardSession.getName(), effect.getName());
            if (!linked) return -8;

            int errCode = guardSession.configure(1000);
            if (errCode != 0) return -9;

            // Hides the backup object before showing the main one. If hiding fails, the method
            // returns -10 and the main object is left as it was.
            int result = groupRef.setObjectVisible(backupStream.name, false);
            if (result != 0) return -10;

            result = groupRef.setObjectVisible(mainStream.name, true);
            if (result != 0) return -11;

            // ready is set to false only after both visibility calls succeeded, so an early
            // failure leaves the previous value.
            ready = false;
            return 0;
        } else {
            // Backup branch: streams the single frameBitmap through a FrameStreamer stage and
            // swaps layer visibility from main to backup.
            Bitmap imageRef = frameBitmap;
            if (imageRef == null || imageRef.isRecycled()) return -1;

            if (backupStream == null) {
                byte[] backupBytes = {};
                byte[] backupKey = {26, -47};
                for (int i = 0, k = 0; i < backupBytes.length; i++, k++) {
                    if (k >= backupKey.length) {
                        k = 0;
                    }
                    backupBytes[i] ^= backupKey[k];
                }
                backupStream = new StreamConfig(new String(backupBytes, StandardCharsets.UTF_8), backupName, backupUrl, 2, 2);
                backupStream.primary = false;
                backupStream.enabled = true;
                backupStream.mirror = false;
            }

            byte[] unlinkBytes = {};
            byte[] unlinkKey = {79, 127};
            for (int i = 0, k = 0; i < unlinkBytes.length; i++, k++) {
                if (k >= unlinkKey.length) {
                    k = 0;
                }
                unlinkBytes[i] ^= unlinkKey[k];
            }
            boolean unlinked = channelsSession.unlinkStage(new String(unlinkBytes, StandardCharsets.UTF_8));
            if (!unlinked) return -2;

            byte[] videoBytes = {};
            byte[] videoKey = {-115, -39};
            for (int i = 0, k = 0; i < videoBytes.length; i++, k++) {
                if (k >= videoKey.length) {
                    k = 0;
                }
                videoBytes[i] ^= videoKey[k];
            }
            PushChannel videoSession = channelsSession.findStage(new String(videoBytes, StandardCharsets.UTF_8));
            if (videoSession == null) return -3;
            videoSession.query(10000);

            // The frame stage receives a list that holds just this one bitmap.
            ArrayList<Bitmap> asset = new ArrayList<Bitmap>();
            asset.add(frameBitmap);

            StreamConfig metaRef = backupStream;
            byte[] frameBytes = {};
            byte[] frameKey = {53, 126};
            for (int i = 0, k = 0; i < 14; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                frameBytes[i] ^= frameKey[k];
            }
            // An existing stage with this name is reused and must be a FrameStreamer for the cast
            // to succeed. If it is missing, a new one is created and registered.
            FrameStreamer stageRef = (FrameStreamer) channelsSession.findStage(new String(frameBytes, StandardCharsets.UTF_8));

            if (stageRef == null) {
                byte[] newFrameBytes = {};
                byte[] newFrameKey = {-17, 14};
                for (int i = 0, k = 0; i < 14; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    newFrameBytes[i] ^= newFrameKey[k];
                }
                stageRef = new FrameStreamer(new String(newFrameBytes, StandardCharsets.UTF_8));

                // If the registry refuses the new stage, the stage is destroyed and stageRef
                // becomes null, which later produces -4.
                boolean added = channelsSession.addStage(stageRef);
                if (!added) {
                    stageRef.destroy();
                    stageRef = null;
                }
            }

            FrameStreamer imgSession = null;
            // The checks short-circuit: setFrames, setFps(10) and setRange(0, 0, 0) must each
            // return 0. Only then does the stage get a StreamConfig built from backupStream and
            // become imgSession.
            if (stageRef != null && stageRef.setFrames(asset) == 0 && stageRef.setFps(10) == 0
                    && stageRef.setRange(0, 0, 0) == 0) {
                if (metaRef != null) {
                    stageRef.session = new StreamConfig(metaRef);
                } else {
                    stageRef.session = null;
                }
                imgSession = stageRef;
            }

            if (imgSession == null) {
                return -4;
            }

            byte[] effectBytes = {};
            byte[] effectKey = {-61, 105};
            for (int i = 0, k = 0; i < effectBytes.length; i++, k++) {
                if (k >= effectKey.length) {
                    k = 0;
                }
                effectBytes[i] ^= effectKey[k];
            }
            // The frame stage is linked to the effect by name. Returning false ends the switch
            // with -5 before any layer work.
            boolean linked = channelsSession.linkStageEffect(imgSession.name, new String(effectBytes, StandardCharsets.UTF_8));
            if (!linked) {
                return -5;
            }

            LayerRegistry layerSession = (LayerRegistry) sessionHolder.handler;
            if (layerSession == null) {
                return -6;
            }

            StreamConfig streamRef = backupStream;
            // The backup layer is looked up by the backup config's name and URL and added only
            // when it is missing. An existing layer keeps its original settings.
            PageLayer layerName = layerSession.findLayer(streamRef.name, streamRef.url);
            // With started true this gives mainPullTag and 1. With started false it gives
            // secondaryPullTag or backupPullTag, chosen by useSecondary, and 0x63, which is 99.
            Pair<String, Integer> params = getStreamCredentials(started);

            if (layerName == null) {
                layerName = layerSession.addLayer(backupStream.name, params.first, params.second, 0, true, backupStream.url,
                        1, 32, 32, false);
                if (layerName == null) {
                    return -7;
                }
            }

            // Steps run in order and each one stops at its first failure: apply the layer (-8),
            // configure the frame stage with 0 (-9), show the backup layer (-10), then find (-11)
            // and hide the main layer (-12).
            int result = layerName.apply();
            if (result != 0) {
                return -8;
            }

            result = imgSession.configure(0);
            if (result != 0) {
                return -9;
            }

            result = layerName.setVisible(true, true);
            if (result != 0) {
                return -10;
            }

            StreamConfig channelRef = mainStream;
            layerName = layerSession.findLayer(channelRef.name, channelRef.url);
            if (layerName == null) {
                return -11;
            }

            result = layerName.setVisible(false, true);
            if (result != 0) {
                return -12;
            }

            // ready becomes true only after every step succeeded. An early return leaves the
            // previous source's layer visibility partly changed.
            ready = true;
            return 0;
        }
    }

    /**
     * Sets the audio mute state of a pulled stream in the live room.
     *
     * @param pullUrl primary play URL of the pulled stream
     * @param name    logical stream name
     * @param enabled mute flag handed to the room
     * @return true when the room accepted the change.
     */
    public boolean setAudioMuted(String pullUrl, String name, boolean enabled) {
        // Returns false when the session, its room manager or the room is missing. It returns true
        // only when setAudioMute reports 0.
        if (sessionHolder == null) {
            return false;
        }

        LiveRoomManager roomRef = (LiveRoomManager) sessionHolder.observer;
        if (roomRef == null) {
            return false;
        }

        if (roomRef.room == null) {
            return false;
        }

        int result = roomRef.room.setAudioMute(pullUrl, name, enabled);
        return result == 0;
    }

    /**
     * Removes the surface view from its parent; when {@code target} is given, only from that parent.
     */
    public void detachFromParent(ViewGroup target) {
        // The removal is skipped when the view has no parent, or when a target is given that is
        // not the same object as the current parent.
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        if (parent != null) {
            if (target == null || parent == target) {
                parent.removeView(surfaceView);
            }
        }
    }

    /**
     * External event callback contract for stream state updates.
     */
    public interface StreamListener {
    }

    /**
     * Surface listener handed to the effect controller; keeps a reference to its player.
     */
    class FilterListenerImpl implements SessionListener {
        /**
         * Captures the enclosing player, so code that receives this listener can reach that
         * player's session and layers.
         */
        final StreamPlayer player = StreamPlayer.this;
    }

    /**
     * Returns the pull tag and the numeric value used when adding the backup layer.
     */
    public final Pair<String, Integer> getStreamCredentials(boolean useMain) {
        // For example, true always gives (mainPullTag, 1). false gives (secondaryPullTag, 99) when
        // useSecondary is set, and (backupPullTag, 99) otherwise.
        if (useMain) {
            return new Pair<String, Integer>(mainPullTag, 1);
        }
        if (useSecondary) {
            return new Pair<String, Integer>(secondaryPullTag, 0x63);
        }
        return new Pair<String, Integer>(backupPullTag, 0x63);
    }

    /**
     * Handles a pipeline error while a stream listener is registered.
     */
    public final void reportError(int code, String message) {
        // Nothing happens when no streamListener is registered.
        if (streamListener != null) {
            XorCodec codec = CallStrings.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Starts the live stream pull and returns the operation result.
     *
     * @param pullUrl primary play URL / id
     * @param name    logical stream name
     * @return 0 if the pull request was dispatched, negative otherwise.
     */
    public int pullStream(String pullUrl, String name) {
        // streamId is used as the room id. The pull URL and name passed in are used both to build
        // the request and for the mute call at the end.
        final String roomRef = streamId;

        LMStreamType streamKind = streamType;
        String playKey;
        String playAlt;

        // LINKV needs a non-empty pullUrl and sends no alternate. ZEGO sends pullUrl with name as
        // the alternate. IJKPLAYER sends neither. Any other type returns -2 without muting.
        if (streamKind == LMStreamType.LINKV) {
            if (TextUtils.isEmpty(pullUrl)) return -1;
            playKey = pullUrl;
            playAlt = null;
        } else if (streamKind == LMStreamType.ZEGO) {
            playKey = pullUrl;
            playAlt = name;
        } else if (streamKind == LMStreamType.IJKPLAYER) {
            playKey = null;
            playAlt = null;
        } else {
            return -2;
        }

        LiveSession sessionRef = sessionHolder;
        // These early returns, -10000 for no session and -5 for no room manager, happen before the
        // mute call at the end, so no mute is attempted.
        if (sessionRef == null) return -10000;
        LiveRoomManager brokerRef = (LiveRoomManager) sessionRef.observer;

        if (brokerRef == null) return -5;

        // playAlt is passed in two positions. The ZEGO name therefore reaches zegoUrl, which is
        // copied into the cached record later.
        PullParams paramsRef = new PullParams(streamType, roomRef, playKey, playAlt, playAlt);

        // startCode stays -2 when the params are invalid. Every break pull jumps past the rest of
        // the block, straight to the mute call.
        int startCode = -2;

        pull:
        if (!paramsRef.isInvalid()) {
            if (brokerRef.isIdle()) {
                startCode = -3;
                break pull;
            }
            LiveRoom realProxy;
            // IJKPLAYER pulls do not need the main room. Every other type needs a room whose
            // authentication succeeded, or it stops with -10 or -11.
            if (LMStreamType.IJKPLAYER == paramsRef.streamType) {
                realProxy = null;
            } else {
                realProxy = brokerRef.room;
                if (realProxy == null) {
                    startCode = -10;
                    break pull;
                }
                if (!realProxy.isAuthSuccessed()) {
                    startCode = -11;
                    break pull;
                }
            }

            ReportManager cacheRef = brokerRef.sessionCache;
            LMStreamType kind = paramsRef.streamType;
            String roomId = paramsRef.roomId;
            String playUrl = paramsRef.playUrl;
            app.stream2.StreamConfig record = null;
            // A record is built only for a stream type strictly between NONE and MAX and with a
            // non-empty room id and play URL. If any check fails, startCode becomes -20.
            if (kind != null && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(playUrl)
                    && kind.getType() > LMStreamType.NONE.getType()
                    && kind.getType() < LMStreamType.MAX.getType()) {
                record = new app.stream2.StreamConfig(kind, roomId, playUrl);
                boolean added = false;
                // the record is cached only when valid and its play URL is not cached yet
                if (!(kind.getType() <= LMStreamType.NONE.getType() || kind.getType() >= LMStreamType.MAX.getType()
                        || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(playUrl))) {
                    List records = (List) cacheRef.records;
                    synchronized (records) {
                        // The duplicate check and the add run under the records lock, so two
                        // concurrent pulls of the same play URL cannot both be cached. The second
                        // one gets -20.
                        if (cacheRef.findRecord(playUrl, null) == null) {
                            records.add(record);
                            added = true;
                        }
                    }
                }
                if (!added) {
                    record = null;
                }
            }

            if (record == null) {
                startCode = -20;
            } else {
                record.name = paramsRef.zegoUrl;

                // IJKPLAYER pulls start through backupRoom and every other type through the main
                // room. On failure the cached record is released by its play URL, so a later pull
                // of that URL is not rejected as a duplicate.
                if (LMStreamType.IJKPLAYER == paramsRef.streamType) {
                    boolean started = brokerRef.backupRoom.startPullStream(paramsRef);
                    if (!started) {
                        brokerRef.sessionCache.releaseStream(paramsRef.playUrl, null);
                        startCode = -30;
                    } else {
                        startCode = 0;
                    }
                } else {
                    boolean result = realProxy.startPullStream(paramsRef);
                    if (!result) {
                        brokerRef.sessionCache.releaseStream(paramsRef.playUrl, null);
                        startCode = -40;
                    } else {
                        startCode = 0;
                    }
                }
            }
        }

        // The mute call runs after every attempt that got past the early returns, whether it
        // succeeded or not, and its result is ignored.
        setAudioMuted(pullUrl, name, true);

        // Only a started pull returns 0. Every internal failure code from -2 to -40 collapses into
        // -6, so callers cannot tell which step failed.
        if (startCode == 0) {
            return 0;
        }
        return -6;
    }
}

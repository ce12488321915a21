/*
 * Routes call-related IM messages for the whole process through one lazily created instance. Gift,
 * video-call and audio contents are passed straight to every registered ChatCallListener. Call
 * contents are ordered by a numeric flag kept in lastFlag, and are queued in pendingCalls while a
 * call-content request is in flight, for CallEventHandler to replay. handleCallContent picks how
 * an incoming call is presented: a floating accept window over a live room, a full
 * ChatCallActivity, or a TypedRequest for the call's vid when the call is not shown. In every case
 * that passes the enable check, listeners are notified afterwards.
 */
package chat.call;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import app.chatcall.ChatCallActivity;
import app.chatcall.guide.CallFloatingView;
import app.chatcall2.CallAcceptListener;
import app.chatcall2.CallStartInfo;
import app.chatcall2.CallFloatWindow;
import app.chatcall2.CallMagnetListener;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.dialog6.AppServiceImpl;
import app.floating.FloatingMagnetManager;
import app.floating.FloatingView;
import app.floating.FloatingCallback;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.main.EditVideoActivity;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.media2.ResultCallback;
import app.net.request7.TypedRequest;
import app.session.UserManager;
import app.util.ActivityStack;
import app.util.DeviceChecks;

import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.accept.AcceptManager;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatCallManager2 {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile ChatCallManager2 instance;
    /**
     * Iterated with an Iterator by every dispatch method, so a listener that adds or removes
     * listeners from inside its callback can cause a ConcurrentModificationException.
     */
    public ArrayList<ChatCallListener> listeners = new ArrayList<>();

    static {
        // obfuscated string, decoded at runtime and discarded
        byte[] data = {};
        byte[] key = {107, 50};
        int i = 0;
        int k = 0;
        while (i < 18) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Lazy singleton. The unsynchronized read keeps the common path lock-free, and the second null
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static ChatCallManager2 getInstance() {
        if (instance == null) {
            synchronized(ChatCallManager2.class) {
                if (instance == null) {
                    instance = new ChatCallManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Nothing happens unless DeviceChecks.isCallEnabled() is true, and then listeners are told
     * even when the routing below shows nothing. Only msgType 1 enters the routing. Other types
     * just reach the listeners.
     */
    public final void handleCallContent(LiveChatCallContent lc) {
        if (DeviceChecks.isCallEnabled()) {
            if (lc.getMsgType() == 1) {
                AppServiceImpl service = (AppServiceImpl) AppManager.service;
                Objects.requireNonNull(service);
                boolean useTask;
                // useTask can only be true when no LiveRoomActivity, MusicSelectActivity,
                // EditVideoActivity or EditorActivity is on the stack and the service is neither
                // in debug mode nor running live. Every other combination sets it to false.
                if (!ActivityStack.getInstance().hasActivityNamed(LiveRoomActivity.class.getCanonicalName())) {
                    ArrayList<Activity> rooms;
                    LiveRoomFragment roomFragment;
                    if (ActivityStack.getInstance().hasActivityNamed(LiveRoomActivity.class.getCanonicalName())
                            && (rooms = ActivityStack.getInstance().findActivitiesBySimpleName("")).size() > 0
                            && (roomFragment = ((LiveRoomActivity) (Activity) rooms.get(0)).currentFragment) != null
                            && roomFragment.isChatSdkActive()) {
                        useTask = false;
                    } else {
                        useTask = !ActivityStack.getInstance().hasActivityNamed(MusicSelectActivity.class.getCanonicalName()) && !ActivityStack.getInstance().hasActivityNamed(MusicSelectActivity.class.getCanonicalName()) && !ActivityStack.getInstance().hasActivityNamed(EditVideoActivity.class.getCanonicalName()) && !ActivityStack.getInstance().hasActivityNamed(EditVideoActivity.class.getCanonicalName()) && !ActivityStack.getInstance().hasActivityNamed(EditorActivity.class.getCanonicalName()) && !service.isDebug() && !service.isLiveRunning();
                    }
                } else {
                    useTask = false;
                }
                // The call is shown only when useTask holds and the accept uid matches the current
                // user token, ignoring case; for example "ABC" matches "abc". Otherwise the else
                // branch at the end sends the TypedRequest instead.
                boolean isToMe = useTask && lc.getAcceptUid().equalsIgnoreCase(UserManager.instance.getToken());
                String uid;
                if (isToMe) {
                    if (ActivityStack.getInstance().hasActivityNamed(LiveRoomActivity.class.getCanonicalName())) {
                        Objects.requireNonNull((AppServiceImpl) AppManager.service);
                        ArrayList<Activity> activities = ActivityStack.getInstance().findActivitiesBySimpleName("");
                        // Only the first activity from the lookup is examined. Its chat SDK
                        // messages are cleared before the call window appears, and a missing
                        // fragment or SDK skips the clearing without stopping the flow.
                        if (activities.size() > 0) {
                            Activity first = activities.get(0);
                            if (first instanceof LiveRoomActivity) {
                                LiveRoomFragment fra = ((LiveRoomActivity) first).currentFragment;
                                if (fra != null) {
                                    ChatFraSdk chatSdk = fra.chatSdk;
                                    if (chatSdk != null) {
                                        chatSdk.clearMessages2();
                                    }
                                }
                            }
                        }

                        // The CallFloatWindow is created on the first floating call and reused
                        // afterwards. Its listener is a CallEventHandler bound to this manager,
                        // which is how call-content replies reach lastFlag and pendingCalls.
                        if (this.callWindow == null) {
                            this.callWindow = new CallFloatWindow();
                            this.callWindow.listener = new CallEventHandler(this);
                        }

                        CallFloatWindow floatWindow = this.callWindow;
                        Objects.requireNonNull(floatWindow);
                        byte[] data = {};
                        byte[] key = {-53, 16};
                        int i = 0;
                        int k = 0;
                        while (i < 3) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        floatWindow.trace(new String(data, charset));
                        // If the window already holds a view, it is left as is and this call is
                        // not shown. Nothing is shown either when the window has no activity
                        // reference or the referenced activity has been collected.
                        if (floatWindow.floatView == null) {
                            WeakReference<Activity> activityRef = floatWindow.activityRef;
                            if (activityRef != null) {
                                Activity activity = activityRef.get();
                                if (activity != null) {
                                    // The window is reset before a new FloatingMagnetManager shows
                                    // a CallFloatingView in that activity, using the window's own
                                    // layout params.
                                    floatWindow.reset();
                                    floatWindow.floatView = new FloatingMagnetManager();
                                    Context context = AppManager.getAppContext();
                                    CallFloatingView callView = new CallFloatingView(context);
                                    FloatingCallback floatView = floatWindow.floatView;
                                    FrameLayout.LayoutParams params = floatWindow.createLayoutParams();
                                    ((FloatingMagnetManager) floatView).show(activity, callView, params, false, true);
                                    // Caller details come from the initiator fields of the
                                    // message. The price is copied into both the user info and the
                                    // room info, which the AcceptManager and the click handler
                                    // both receive.
                                    ChatCallUserInfo info = new ChatCallUserInfo();
                                    info.nickname = lc.getInitiateName();
                                    info.userId = lc.getInitiateUid();
                                    info.face = lc.getInitiateFace();
                                    info.price = lc.getPrice();
                                    info.payer = lc.getPayer();
                                    info.freeCall = lc.getFree_call();
                                    info.freeSecond = lc.getFree_second();
                                    info.goldBalance = lc.getInitiateGoldBalance();
                                    ChatCallRoomInfo roomInfo = new ChatCallRoomInfo();
                                    roomInfo.initiateUid = lc.getInitiateUid();
                                    roomInfo.vid = lc.getVid();
                                    roomInfo.price = lc.getPrice();
                                    roomInfo.acceptUid = lc.getAcceptUid();
                                    AcceptManager manager = new AcceptManager();
                                    floatWindow.acceptManager = manager;
                                    manager.start(null, info, roomInfo, 30);
                                    // The accept listener is attached after start has been called,
                                    // and it reports back to this same float window.
                                    floatWindow.acceptManager.setListener(new CallAcceptListener(floatWindow));
                                    callView.setData(lc);
                                    // A tap hands a CallStartInfo carrying the window, both info
                                    // objects and the original message.
                                    callView.setOnClickCallBack(new CallStartInfo(floatWindow, info, roomInfo, lc));
                                    FloatingView floatingView = ((FloatingMagnetManager) floatWindow.floatView).magnet;
                                    if (floatingView != null) {
                                        // The magnet view is pinned so it cannot be dragged. Both
                                        // magnet calls are skipped when the manager exposes no
                                        // magnet view.
                                        floatingView.setCanMove(false);
                                    }
                                    FloatingCallback currentView = floatWindow.floatView;
                                    CallMagnetListener magnetListener = new CallMagnetListener(floatWindow);
                                    FloatingView magnetView = ((FloatingMagnetManager) currentView).magnet;
                                    if (magnetView != null) {
                                        magnetView.setMagnetViewListener(magnetListener);
                                    }
                                    // The flag is set on the singleton returned by getInstance,
                                    // not necessarily on the object this method runs on.
                                    getInstance().floatingShown = true;
                                }
                            }
                        }
                    } else {
                        // Without a live room, the call opens ChatCallActivity from the top
                        // activity with the message's vid and SDK type. A null top activity drops
                        // the call silently, though listeners are still notified below.
                        Activity top =  ActivityStack.getInstance().getTopActivity();
                        if (top != null) {
                            ChatCallUserInfo info = new ChatCallUserInfo();
                            info.price = lc.getPrice();
                            info.userId = lc.getInitiateUid();
                            info.face = lc.getInitiateFace();
                            info.nickname = lc.getInitiateName();
                            // appRing is copied only on this path; the floating-window path leaves
                            // it unset.
                            info.appRing = lc.getAppRing();
                            info.payer = lc.getPayer();
                            info.freeCall = lc.getFree_call();
                            info.freeSecond = lc.getFree_second();
                            info.goldBalance = lc.getInitiateGoldBalance();
                            ChatCallActivity.launchCall(top, info, 1, lc.getVid(), 30, lc.getSdkType());
                        }
                    }
                } else {
                    // Calls that are not shown trigger a TypedRequest carrying the vid and 5, and
                    // its reply is ignored.
                    uid = lc.getVid();
                    HttpManager.getInstance().execute(new TypedRequest(uid, 5, false, new ResultCallback() {
                        @Override
                        public void onResult(int type, Object data) {
                        }
                    }));
                }
            }

            Iterator<ChatCallListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ChatCallListener listener = iterator.next();
                listener.onCallMsg(lc);
            }

        }
    }

    /**
     * Starts at -1, so the first call message with any flag of -1 or more is accepted and sets the
     * baseline.
     */
    public long lastFlag = -1L;
    /**
     * Lazily created by handleCallContent and shared with the CallEventHandler attached to it.
     */
    public CallFloatWindow callWindow;
    /**
     * Holds call messages that arrive while processing is true. CallEventHandler drains and clears
     * it on the main thread.
     */
    public final ArrayList<LiveChatCallContent> pendingCalls = new ArrayList<>();
    /**
     * True while a call-content request is pending. CallEventHandler resets it with
     * compareAndSet(true, false) as soon as the reply arrives.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Set to true once a floating call view is shown; nothing in this class sets it back.
     */
    public boolean floatingShown = false;

    /**
     * Drops call messages while calling is disabled, and queues them without any flag check while
     * processing is true. Otherwise a message is handled only if its flag is not older than
     * lastFlag. Example: with lastFlag 4, flag 3 is ignored, flag 4 is handled again with lastFlag
     * unchanged, and flag 6 raises lastFlag to 6 before it is handled, so anything reading
     * lastFlag during handling already sees 6.
     */
    public void onEventMainThread(LiveChatCallContent lc) {
        if (!DeviceChecks.isCallEnabled()) return;
        byte[] data = {};
        byte[] key = {96, -77};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        Objects.toString(lc);
        if (this.processing.get()) {
            this.pendingCalls.add(lc);
        } else if (lc.getFlag() >= lastFlag) {
            if (lc.getFlag() == lastFlag) {
                this.handleCallContent(lc);
                this.lastFlag = lc.getFlag();
            } else {
                this.lastFlag = lc.getFlag();
                this.handleCallContent(lc);
            }
        }
    }


    /**
     * Gift messages skip both the enable check and the flag ordering, and go to every listener in
     * registration order.
     */
    public void onEventMainThread(LiveChatGiftContent lm) {
        byte[] data = {};
        byte[] key = {126, -2};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        Objects.toString(lm);
        Iterator<ChatCallListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ChatCallListener listener = iterator.next();
            listener.onGiftMsg(lm);
        }

    }

    /**
     * Video-call messages skip both the enable check and the flag ordering, and go to every
     * listener in registration order.
     */
    public void onEventMainThread(VideoCallMsgContent lm) {
        byte[] data = {};
        byte[] key = {-53, -95};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        Objects.toString(lm);
        Iterator<ChatCallListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ChatCallListener listener = iterator.next();
            listener.onVideoCallMsg(lm);
        }

    }

    /**
     * Audio messages skip both the enable check and the flag ordering, and go to every listener in
     * registration order.
     */
    public void onEventMainThread(LiveChatAudioContent lm) {
        byte[] data = {};
        byte[] key = {54, 24};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        Objects.toString(lm);
        Iterator<ChatCallListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ChatCallListener listener = iterator.next();
            listener.onAudioMsg(lm);
        }

    }

    /**
     * Each method runs on the thread that delivered the event to the manager. onCallMsg fires for
     * every call message that passes the enable check, including ones that were never shown.
     */
    public interface ChatCallListener {
        void onCallMsg(LiveChatCallContent content);

        void onVideoCallMsg(VideoCallMsgContent content);

        void onGiftMsg(LiveChatGiftContent content);

        void onAudioMsg(LiveChatAudioContent content);
    }


}

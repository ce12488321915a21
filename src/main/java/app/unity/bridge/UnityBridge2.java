/*
 * Lazily created singleton that owns one UnityPlayer tied to one weakly held Activity.
 * attachActivity creates the player and records the activity, attachTo adds the player to a
 * container and may resume it, and detachActivity removes, destroys and forgets both. Calls must
 * come in that order. Input methods forward events to the player and wrap its handled flag in an
 * InputResult, returning null when nothing is forwarded. Lifecycle callbacks pause or resume
 * around multi-window state, and dispatchMessage routes Unity replies to a given handler or the
 * default callback.
 */
package app.unity.bridge;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenbevio.plugin.UnityMessageCallBack;
import com.zenbevio.plugin.UnityRequestCallBack;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.unity.MessageListener;
import app.unity.UnityMessenger;

/**
 * Unity 桥接门面（单例）。
 * <p>
 * 职责：管理 {@link UnityPlayer} 生命周期，处理输入事件注入，
 *       分发 Unity 消息回调。
 */
public final class UnityBridge2 implements IUnityPlayerLifecycleEvents {

    public volatile UnityPlayer player;

    /**
     * The weak reference does not keep the Activity alive, and getActivity returns null once it
     * has been collected.
     */
    public volatile WeakReference<Activity> activityRef;

    public volatile UnityMessenger callbacks;

    public volatile MessageListener pendingConfig;

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    public static volatile UnityBridge2 instance;

    public UnityBridge2() {
        super();

        callbacks = new UnityMessenger();

        if (pendingConfig != null) {
            this.callbacks.listener = pendingConfig;
        }
    }

    public static UnityBridge2 getInstance() {
        if (instance == null) {
            synchronized (UnityBridge2.class) {
                if (instance == null) {
                    instance = new UnityBridge2();
                }
            }
        }
        return instance;
    }

    public boolean attachTo(ViewGroup container, boolean resumePlayer) {
        // Returns false with no effect when there is no container or when attachActivity has not
        // yet created the player.
        if (container == null || player == null) return false;


        // A player that already has a parent is not moved but throws, so detachPlayer must run
        // before attaching elsewhere.
        if (player.getParent() == null) {
            container.addView(player);

            if (resumePlayer) {
                Activity activity = getActivity();
                if (activity == null) {
                    // 按密钥循环异或解码
                    byte[] message = {};
                    byte[] key = {85, 124};
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= key.length) k = 0;
                        message[i] ^= key[k];
                    }
                    throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
                }
                // Resume unless the activity is in multi-window mode, except right after that mode
                // changed to true.
                boolean shouldResume = !MultiWindowSupport.isInMultiWindowMode(activity) || MultiWindowSupport.isMultiWindowModeChangedToTrue(activity);
                if (shouldResume) {
                    player.resume();
                }
            }
        } else {
            byte[] message = {};
            byte[] key = {13, -57};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) k = 0;
                message[i] ^= key[k];
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }
        return true;
    }


    public final Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }


    public InputResult injectKeyEvent(KeyEvent event) {
        // Action 2 is KeyEvent.ACTION_MULTIPLE. Other key actions return null and are not
        // forwarded.
        if (event.getAction() == 2) {
            if (this.player != null) {
                boolean handled = this.player.injectEvent(event);
                return new InputResult(true, handled, true);
            }
        }
        return null;
    }

    /**
     * 注入运动事件
     */
    public InputResult injectMotion(MotionEvent event) {
        // Returns null rather than an unhandled result when no player exists, so callers must
        // check for null.
        if (this.player != null) {
            boolean handled = this.player.injectEvent(event);
            return new InputResult(true, handled, true);
        }
        return null;
    }

    /**
     * 注入非系统按键
     */
    public InputResult injectNonSystemKey(int keyCode, KeyEvent event) {
        // In Android KeyEvent, codes 3, 4, 187 and 284 are HOME, BACK, APP_SWITCH and ALL_APPS.
        // These are not forwarded, and the method returns null for them.
        if (keyCode != 3 && keyCode != 4 &&
                keyCode != 187 && keyCode != 284) {
            if (this.player != null) {
                boolean handled = this.player.injectEvent(event);
                return new InputResult(true, handled, true);
            }
        }
        return null;
    }

    public InputResult injectNonSystemKeyAlt(int keyCode, KeyEvent event) {
        // 与 injectNonSystemKey 重复
        if (keyCode != 3 && keyCode != 4 &&
                keyCode != 187 && keyCode != 284) {
            if (this.player != null) {
                boolean handled = this.player.injectEvent(event);
                return new InputResult(true, handled, true);
            }
        }
        return null;
    }

    public void attachActivity(Activity activity) {
        Activity current = getActivity();
        // Only a different, still-live activity throws. The same activity, or a missing or
        // collected reference, passes, so re-attaching the same activity is allowed.
        if (current != null && !current.equals(activity)) {
            byte[] message = {};
            byte[] key = {25, -107};
            for (int i = 0, k = 0; i < 37; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }

        // Copies one string extra of the activity's intent under a second key before the player is
        // created.
        Intent intent = activity.getIntent();
        byte[] sourceName = {};
        byte[] sourceKey = {2, 81};
        for (int i = 0, k = 0; i < 5; i++, k++) {
            if (k >= 2) k = 0;
            sourceName[i] ^= sourceKey[k];
        }
        String payload = intent.getStringExtra(new String(sourceName, StandardCharsets.UTF_8));
        byte[] targetName = {};
        byte[] targetKey = {-15, -86};
        for (int i = 0, k = 0; i < 5; i++, k++) {
            if (k >= 2) k = 0;
            targetName[i] ^= targetKey[k];
        }
        intent.putExtra(new String(targetName, StandardCharsets.UTF_8), payload);

        // An existing player is reused, so attaching the same activity again keeps the same player
        // instance.
        if (this.player == null) {
            this.player = new UnityPlayer(activity);
        }
        this.player.requestFocus();

        // The activity is recorded last, so the guard above compares against the previous
        // activity.
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public void detachActivity(Activity activity) {
        Activity current = getActivity();
        // Same guard as attachActivity: detaching an activity other than the recorded live one
        // throws.
        if (current != null && !current.equals(activity)) {
            byte[] message = {};
            byte[] key = {-37, 27};
            for (int i = 0, k = 0; i < 37; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }


        // The view is removed without pausing, then the player is destroyed and cleared, so a
        // later attachActivity builds a new one.
        detachPlayer(false);

        if (this.player != null) {
            this.player.destroy();
            this.player = null;
        }


        // With the reference cleared, any activity may attach next.
        this.activityRef = null;
    }

    public void onActivityPaused(Activity activity) {
        // The mode is saved on every pause. In multi-window mode the player is then left running
        // rather than paused.
        MultiWindowSupport.saveMultiWindowMode(activity);
        if (MultiWindowSupport.isInMultiWindowMode(activity)) return;
        if (this.player != null) this.player.pause();
    }

    public void onActivityResumed(Activity activity) {
        // Same rule as attachTo: resume outside multi-window mode, or right after it was entered.
        boolean shouldResume = !MultiWindowSupport.isInMultiWindowMode(activity) || MultiWindowSupport.isMultiWindowModeChangedToTrue(activity);
        if (!shouldResume) return;
        if (this.player != null) this.player.resume();
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.player != null) this.player.windowFocusChanged(hasFocus);
    }


    public InputResult injectTouch(MotionEvent event) {
        if (this.player != null) {
            boolean handled = this.player.injectEvent(event);
            return new InputResult(true, handled, true);
        }
        return null;
    }

    /**
     * stopFirst pauses before the view is removed. The player is not destroyed, so attachTo can
     * add it again.
     */
    public void detachPlayer(boolean stopFirst) {
        if (this.player != null) {
            if (stopFirst) this.player.pause();
            ViewParent parent = this.player.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.player);
            }
        }
    }

    /**
     * The argument is not used. Both the stored listener and the messenger's listener are cleared.
     */
    public void clearConfig(MessageListener ignored) {
        this.pendingConfig = null;
        if (this.callbacks != null) {
            this.callbacks.listener = null;
        }
    }

    public void dispatchMessage(int requestId, String eventName, String jsonData, Object handler) {
        // A handler of a known callback type takes priority. Otherwise the messenger's
        // messageCallback is used, and if that is null the message is dropped.
        if (this.callbacks == null) return;

        UnityMessenger messenger = this.callbacks;
        Objects.requireNonNull(messenger);
        if (handler instanceof UnityMessageCallBack) {
            ((UnityMessageCallBack) handler).OnMessageCallBack(requestId, eventName, jsonData);
        } else if (handler instanceof UnityRequestCallBack) {
            ((UnityRequestCallBack) handler).OnResponseCallBack(requestId, eventName, jsonData);
        } else if (messenger.messageCallback != null) {
            messenger.messageCallback.OnMessageCallBack(requestId, eventName, jsonData);
        }
    }

    /**
     * UnityPlayer 生命周期回调 — Unity 卸载后将 Activity 所在任务移到后台
     */
    @Override
    public void onUnityPlayerUnloaded() {
        // Runs when Unity unloads. If the activity is gone, nothing is moved.
        Activity activity = getActivity();
        if (activity != null) activity.moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

}

/*
 * Connects an animation controller to an activity's views and lifecycle. The constructor stores
 * the scene, panel and overlay views and registers itself as a lifecycle observer. When the
 * lifecycle is destroyed, it clears pending main-thread work and posts one cleanup
 * `CallbackRunnable`. Callers can check whether a high-priority task is running, cancel queued
 * animations for one message id in both dispatcher queues, and read the running and pending counts
 * kept by `listenerB`.
 */
package com.galvatix.video.chat.animation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import animation2.AnimationBusyListener;
import animation2.AnimationDispatcher2;
import animation2.AnimationHolder;
import animation2.AnimationHost;
import animation2.AnimationReporter;
import animation2.PriorityCounter;

import app.anim.task.AnimationTask;
import app.animation.player.AnimationInfo;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.animation6.ResourceRequest;
import app.chat.util.ChatUtils;
import app.chat4.MessageDispatcher;
import animplayer.AnimationController;
import app.animation6.AnimationOptions;
import app.animation6.AnimationPlayAdapter;
import app.gift.handler.HandlerRegistry;
import app.gift.hand.JalviVelView;
import app.livechat.ResizableLayout;
import app.player.CallbackRunnable;
import app.request14.JsCommandHandler;

import room.RoomController;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.dispatcher.AnimationDispatcher;

import cupid.animation.CupidAnimationFactory;
import cupid.animation.CupidAnimationInfo;

import ui.popup2.PopupHelper;

public class LMAnimationVersionAdapter implements AnimationHolder, DefaultLifecycleObserver {

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread. `onDestroy`
     * empties it before posting cleanup.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Activity activity;
    public final Lifecycle lifecycle;
    public final AnimationHost callback;

    public final View rootView;
    public final ResizableLayout sceneHost;
    public final FrameLayout frameContainer;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final JalviVelView sceneFactory;
    public final ViewGroup overlayContainer;
    public final JsCommandHandler resolver;
    public View overlay;

    public ViewGroup container;

    /**
     * These flags are static, so every instance and all code using this class share them.
     */
    public static boolean sPlaying;
    public static boolean sDebugEnabled;

    /**
     * The shared playing flag as it stood when this adapter was made.
     */
    public final boolean playbackEnabled = sPlaying;

    /**
     * Must be set before `stopAnimationFor` is called, because that method reads `holder.animator`
     * without a null check.
     */
    public AnimationController holder;

    public PopupHelper view;

    public MessageDispatcher animationQueue;

    /** Plays animations built as tasks (the high five among them) through animationQueue. */
    public final TaskPlayer player = new TaskPlayer();


    public boolean running;

    public final AnimationReporter listenerA = new AnimationReporter();
    /**
     * Source of the running and pending counts that `getCounts` returns.
     */
    public final PriorityCounter listenerB = new PriorityCounter();

    public AnimationInfo loader;
    public String animationKey;
    public RoomController controller;
    public boolean legacyMode;
    public boolean liveEnabled;

    /**
     * Registering here means `onDestroy` is called automatically when the given lifecycle reaches
     * the destroyed state.
     */
    public LMAnimationVersionAdapter(
                      final Activity activity,
                      final Lifecycle lifecycle,
                      final AnimationHost callback,
                      final View rootView,
                      final ResizableLayout sceneHost,
                      final FrameLayout frameContainer,
                      final LinearLayout layout,
                      final LinearLayout leftPanel,
                      final LinearLayout rightPanel,
                      final JalviVelView sceneFactory,
                      final ViewGroup overlayContainer,
                      final JsCommandHandler resolver,
                      final View overlay) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.callback = callback;
        this.rootView = rootView;
        this.sceneHost = sceneHost;
        this.frameContainer = frameContainer;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.sceneFactory = sceneFactory;
        this.overlayContainer = overlayContainer;
        this.resolver = resolver;
        this.overlay = overlay;

        lifecycle.addObserver(this);
    }

    /**
     * Running count of high-priority tasks first, then their pending count. The two values are
     * read one after the other, so they may not describe the same moment.
     */
    public Pair<Integer, Integer> getCounts() {
        return new Pair<>(listenerB.runningCount.get(), listenerB.pendingCount.get());
    }

    /**
     * Runs as soon as the adapter observes a created lifecycle: builds the room's animation manager,
     * counts its high-priority tasks, registers the players that the given views allow, and binds
     * the holder and the message queue to it.
     */
    @Override
    public void onCreate(@NonNull final LifecycleOwner owner) {
        AnimationManager.Config config = new AnimationManager.Config();
        config.activity = activity;
        config.lifecycle = lifecycle;
        config.callbacks = new ChatUtils();
        AnimationManager manager = new AnimationManager(config);
        manager.dispatcher.registerObserver(listenerB);
        AnimationBusyListener busyListener = new AnimationBusyListener(this);

        // Resource animations go first: their player hands each cached file to the first
        // registered player that can show it.
        AnimationOptions.Builder resource = new AnimationOptions.Builder();
        resource.animation = manager;
        resource.listener = new AnimationDispatcher2(this, busyListener);
        manager.registerAdapter(new AnimationPlayAdapter(new AnimationOptions(resource)));
        CupidAnimationInfo.Builder cupid = new CupidAnimationInfo.Builder();
        cupid.animation = manager;
        cupid.listener = busyListener;
        cupid.resource = busyListener;
        manager.registerAdapter(new CupidAnimationFactory(new CupidAnimationInfo(cupid)));

        holder = new AnimationController();
        holder.animator = manager;
        MessageDispatcher queue = new MessageDispatcher();
        queue.activity = activity;
        queue.animator = manager;
        queue.registry = new HandlerRegistry(busyListener);
        queue.initialized = true;
        animationQueue = queue;
    }

    @Override
    public void onDestroy(@NonNull final LifecycleOwner owner) {
        // Clearing with `null` removes every callback and message queued on this handler, so the
        // cleanup runnable posted next is the only work left.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(new CallbackRunnable(this, false, 3));
    }

    /**
     * Returns true only when a controller, an animator and a current high-priority task all exist.
     * Low-priority tasks are not counted.
     */
    public boolean hasActiveAnimation() {
        if (holder != null && holder.animator != null) {
            return holder.animator.dispatcher.currentHighTask != null;
        }
        return false;
    }

    /**
     * A null or empty `msgId` does nothing. Otherwise the id is cancelled in both the primary and
     * the secondary queue, because a task with that id may be waiting in either one.
     */
    public void stopAnimationFor(String msgId) {
        AnimationManager animator = holder.animator;
        if (animator != null) {
            AnimationDispatcher dispatcher = animator.dispatcher;
            if (!TextUtils.isEmpty(msgId)) {
                dispatcher.cancelMatching(msgId, dispatcher.highQueue);
                dispatcher.cancelMatching(msgId, dispatcher.normalQueue);
            }
        }
    }

    /**
     * The room's call state changed while animations play: they now play for roomId, and the scene
     * is laid out again for the new layout of the room.
     */
    public void updateAnimation(String roomId) {
        animationKey = roomId;
        if (sceneHost != null) {
            sceneHost.requestLayout();
        }
    }

    public class TaskPlayer {
        /**
         * The task becomes a resource request of its type, keyed by its resource and request keys;
         * the listener hears how it ended, or an error at once when no queue is bound yet.
         */
        public void play(AnimationTask task, AnimationListener2 listener) {
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            builder.type = task.animType;
            builder.cacheKey = task.resourceKey;
            builder.tag = task.requestKey;
            builder.data = task;
            builder.payload = task.sender;
            ResourceRequest request = builder.build();
            if (animationQueue == null || animationQueue.animator == null) {
                listener.onError(request, new PlayResult(2));
                return;
            }
            animationQueue.onSendResult(request, listener);
        }
    }
}

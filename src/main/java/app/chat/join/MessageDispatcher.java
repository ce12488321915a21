/*
 * Feeds queued objects one at a time to a Sink on the handler's thread. push may be called from
 * any thread: it adds to a concurrent queue and asks dispatchNext to post a delivery task. A
 * delivery is skipped while busy is true or while the target's host still has an animation
 * running. After one object is handed to the sink, busy stays true until restart is called, which
 * clears it and tries again. A skipped delivery is not re-posted here, so the next push or restart
 * makes the next attempt.
 */
package app.chat.join;

import android.os.Handler;

import animation2.AnimationHolder;

import app.live.giftbanner.GiftBannerController;

import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageDispatcher {
    /**
     * Receives each object. While it is null, the dispatch task does nothing and objects stay
     * queued.
     */
    public Sink sink;
    /**
     * The dispatch task casts this to GiftBannerController, so only that type works as a target.
     */
    public Target target;
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment an object reaches the sink until restart. It is atomic because push
     * checks it off the handler thread.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Counts every push. dispatchCount counts every hand-off to the sink.
     */
    public int pushCount = 0;
    public int dispatchCount = 0;
    public Handler handler;

    static {
        byte[] text = {};
        byte[] key = {8, 21};
        for (int index = 0, keyIndex = 0; index < 3; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
        }
        new String(text, StandardCharsets.UTF_8);
    }

    public interface Sink {
        void accept(Object obj);
    }

    public interface Target {
    }

    /**
     * Task executed on Handler thread.
     */
    public final void dispatchNext() {
        // This first check on the caller's thread avoids posting when there is nothing to do. The
        // runnable checks again because the state can change before it runs.
        if (!this.busy.get() && !this.queue.isEmpty()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (MessageDispatcher.this.busy.get() || MessageDispatcher.this.queue.isEmpty()) {
                        return;
                    }
                    Target target = MessageDispatcher.this.target;
                    if (target != null) {
                        // The host's animation state gates delivery, so a new object isn't handed
                        // over while a banner animation is still playing.
                        AnimationHolder holder = ((GiftBannerController) target).host;
                        // Wait while the target's animation is still running.
                        if (holder != null && ((LMAnimationVersionAdapter) holder).hasActiveAnimation()) {
                            byte[] text = {};
                            byte[] key = {-55, 111};
                            for (int index = 0, keyIndex = 0; index < 3; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                text[index] ^= key[keyIndex];
                            }
                            new String(text, StandardCharsets.UTF_8);
                            byte[] text2 = {};
                            byte[] key2 = {28, 42};
                            for (int index = 0, keyIndex = 0; index < 20; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                text2[index] ^= key2[keyIndex];
                            }
                            new String(text2, StandardCharsets.UTF_8);
                            return;
                        }
                    }
                    // The sink is checked before polling, so a missing sink never removes an
                    // object.
                    if (MessageDispatcher.this.sink != null) {
                        Object poll = MessageDispatcher.this.queue.poll();
                        // The poll can still return null if the queue emptied after the earlier
                        // check. busy is then reset to false.
                        if (poll == null) {
                            MessageDispatcher.this.busy.set(false);
                            return;
                        }
                        MessageDispatcher.this.sink.accept(poll);
                        // busy is set after the sink accepts the object, which blocks further
                        // deliveries until restart.
                        MessageDispatcher.this.busy.set(true);
                        byte[] text = {};
                        byte[] key = {26, 58};
                        for (int index = 0, keyIndex = 0; index < 3; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            text[index] ^= key[keyIndex];
                        }
                        new String(text, StandardCharsets.UTF_8);
                        byte[] text2 = {};
                        byte[] key2 = {28, 59};
                        for (int index = 0, keyIndex = 0; index < 20; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            text2[index] ^= key2[keyIndex];
                        }
                        new String(text2, StandardCharsets.UTF_8);
                        MessageDispatcher.this.dispatchCount++;
                    }
                }
            });
        }
    }

    /**
     * The handler decides which thread runs every delivery and every call to the sink.
     */
    public MessageDispatcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * Push message from background. Switch to handler thread internally.
     */
    public void push(Object obj) {
        byte[] text = {};
        byte[] key = {-32, 10};
        for (int index = 0, keyIndex = 0; index < 18; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
        }
        new String(text, StandardCharsets.UTF_8);
        // The concurrent queue lets push run on any thread without a lock. dispatchNext then moves
        // the hand-off onto the handler thread.
        this.pushCount++;
        this.queue.offer(obj);
        dispatchNext();
    }

    /**
     * Releases the busy state left by the last delivery and immediately tries to deliver the next
     * queued object.
     */
    public void restart() {
        byte[] text = {};
        byte[] key = {2, 72};
        for (int index = 0, keyIndex = 0; index < text.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
        }
        new String(text, StandardCharsets.UTF_8);
        this.queue.size();
        this.busy.set(false);
        dispatchNext();
    }
}

/*
 * Plays queued emoji messages on a seat view one at a time, driven by message 100 on a main-looper
 * handler. scheduleNext posts that message only while running is true and no preview is in
 * progress; the handler polls one item, shows it through the seat view reached via
 * previewListener, and hands a PreviewCompletion to whatever finishes the display. That completion
 * clears previewing and calls scheduleNext again, so items are shown in queue order, each started
 * after the previous one completes. The class also carries seat state and a VCallUser whose
 * running and muted flags are mirrored by the setters.
 */
package app.audience;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;
import seat.SeatController;
import app.util.CryptoTables;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EmojiPreviewQueue {
    /**
     * Master switch read by scheduleNext and by the handler before every poll; while false,
     * pending 100 messages are cancelled instead of handled.
     */
    public boolean running = false;
    public int currentIndex = -1;
    public int counter = 0;
    public boolean muted;
    public boolean dirty;
    public String pendingEmoji;
    public String pendingName;
    public boolean active = false;
    public boolean visible;
    public boolean pending = false;
    public int index = 0;
    public long lastTime = 0;
    public boolean ready = false;
    public boolean enabled = true;
    public int sequence = 0;
    public boolean lastValue = false;

    /**
     * True from the moment an item starts displaying until its completion runs; while true,
     * scheduleNext sends nothing.
     */
    public boolean previewing = false;
    /**
     * Thread-safe queue of pending emoji messages; items leave it only through the handler's poll
     * or clearQueue.
     */
    public final ConcurrentLinkedQueue<BeameMoticonsMsgContent> emojiQueue = new ConcurrentLinkedQueue<>();
    public boolean paused = false;
    public boolean locked = false;
    public PreviewListener previewListener;
    /**
     * Bound to the main looper, so all seat view work below happens on the main thread whatever
     * thread calls scheduleNext.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 100) {
                // A stopped queue drops any other pending 100 messages and leaves its items queued
                // for a later start.
                if (!EmojiPreviewQueue.this.running) {
                    EmojiPreviewQueue.this.handler.removeMessages(100);
                    return;
                }
                BeameMoticonsMsgContent emojiContent = (BeameMoticonsMsgContent) EmojiPreviewQueue.this.emojiQueue.poll();
                // An empty queue ends the cycle: previewing goes false so a later scheduleNext can
                // start again, and the preview image is hidden.
                if (emojiContent == null) {
                    EmojiPreviewQueue.this.previewing = false;
                    if (EmojiPreviewQueue.this.previewListener != null) {
                        ((SeatController.EmojiPreviewCallback) EmojiPreviewQueue.this.previewListener).outer.seatView.setEmojiPreviewImageShow(false);
                        return;
                    }
                    return;
                }
                // Set before display so scheduleNext calls made while this item shows do nothing.
                EmojiPreviewQueue.this.previewing = true;
                if (EmojiPreviewQueue.this.previewListener != null) {
                    ((SeatController.EmojiPreviewCallback) EmojiPreviewQueue.this.previewListener).outer.seatView.setEmojiPreviewImageShow(true);
                    // Until this callback's onComplete runs, previewing stays true; the display
                    // paths below call it either immediately or later from a listener or a delayed
                    // runnable.
                    PreviewCompletion callback = new PreviewCompletion(EmojiPreviewQueue.this);
                    BeamSeatView guestBeamView = ((SeatController.EmojiPreviewCallback) EmojiPreviewQueue.this.previewListener).outer.seatView;
                    if (guestBeamView.rootView != null) {
                        View emojiPreviewStub = guestBeamView.rootView.findViewById(R.id.mbb);
                        if (emojiPreviewStub != null) {
                            // The view found under mbb must be a ViewStub for this cast; once
                            // inflated the stub normally leaves the hierarchy, so later passes
                            // find nothing here and reuse the frame views bound now.
                            View stubInflateView = ((ViewStub) emojiPreviewStub).inflate();
                            guestBeamView.frameOne = (SafeImageView) stubInflateView.findViewById(R.id.bsb);
                            guestBeamView.emojiImage = (ShapeImageView) stubInflateView.findViewById(R.id.bse);
                            guestBeamView.emojiShadow = (ShapeImageView) stubInflateView.findViewById(R.id.bsf);
                            guestBeamView.frameTwo = (LinearLayout) stubInflateView.findViewById(R.id.bsd);
                            // Preview frames are square at 60% of the seat's layout width,
                            // truncated to int: a 250-pixel-wide layoutRect gives 150 by 150.
                            int size = (int) (guestBeamView.layoutRect.width() * 0.6f);
                            if (guestBeamView.frameOne != null) {
                                // Assumes the inflated frames sit in a FrameLayout, since their
                                // layout params are cast to FrameLayout.LayoutParams.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guestBeamView.frameOne.getLayoutParams();
                                layoutParams.width = size;
                                layoutParams.height = size;
                                guestBeamView.frameOne.setLayoutParams(layoutParams);
                            }
                            if (guestBeamView.frameTwo != null) {
                                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) guestBeamView.frameTwo.getLayoutParams();
                                layoutParams2.width = size;
                                layoutParams2.height = size;
                                guestBeamView.frameTwo.setLayoutParams(layoutParams2);
                            }
                        }
                    }
                    // Without frame views nothing can be shown, so the item completes at once and
                    // the next one is scheduled.
                    if (guestBeamView.frameOne == null) {
                        callback.onComplete();
                    } else if (guestBeamView.frameOne.getVisibility() == View.VISIBLE || guestBeamView.emojiImage.getVisibility() == View.VISIBLE) {
                        // Reached only when frameOne or emojiImage is VISIBLE; when neither is,
                        // the final else completes the item without showing it.
                        guestBeamView.listener2 = callback;
                        // Resource type 2 plays the animated webp in frameOne and then reveals the
                        // still images through ImageRevealListener; every other type shows the
                        // first image statically.
                        if (emojiContent.getResourceType() == 2) {
                            String[] imageUrls = emojiContent.getImg();
                            // The shadow image is used only with at least two URLs and image type
                            // 2; two URLs with image type 1 load just the first.
                            boolean hasSecondImage = imageUrls.length >= 2 && emojiContent.getImgType() == 2;
                            // An empty URL array completes at once, before any image index is
                            // read.
                            if (imageUrls.length <= 0) {
                                callback.onComplete();
                                return;
                            }
                            if (hasSecondImage) {
                                guestBeamView.emojiShadow.loadImage(emojiContent.getImg()[1], 0);
                            }
                            guestBeamView.emojiImage.loadImage(emojiContent.getImg()[0], 0);
                            // ImageRevealListener owns completion on this path: it stops the webp
                            // after one pass, shows the stills for a second, then calls the
                            // callback.
                            guestBeamView.frameOne.loadAnimatedImage(emojiContent.getWebp(), -1, new ImageRevealListener(guestBeamView, hasSecondImage, callback), true);
                            return;
                        }
                        // Non-animated types read getImg()[0] with no length check, so they rely
                        // on at least one URL being present.
                        guestBeamView.frameOne.loadStaticImage(emojiContent.getImg()[0], -1);
                        // Completion is posted on the seat view's own mainHandler after 5000 ms,
                        // so each static emoji holds the slot for five seconds.
                        guestBeamView.mainHandler.postDelayed(new CallbackRunnable(guestBeamView, callback), 5000);
                    } else {
                        callback.onComplete();
                    }
                } else {
                    // With no listener there is no seat view to show on: the item is dropped and
                    // scheduleNext posts another message, so the queue empties one item per
                    // message.
                    EmojiPreviewQueue.this.previewing = false;
                    EmojiPreviewQueue.this.scheduleNext();
                }
            }
        }
    };
    public boolean changed = false;
    /**
     * Replaceable through setUser; setRunning and setMuted copy their flags onto it when it is
     * non-null.
     */
    public VCallUser user = new VCallUser();
    /** Seat fields of the nine-beam room that this queue's seat stands for. */
    public boolean hostSeat;
    public boolean occupied;
    public boolean waiting;
    public boolean micOn;
    public boolean forceMuted;
    public boolean audioMode;
    public boolean countdownEnabled;
    public int micState;
    public int status;
    public int volume;
    public long joinTime;
    public String tag;
    public String frame;
    public String headwear;
    public String decoration;

    public EmojiPreviewQueue() {
    }

    public EmojiPreviewQueue(Context context) {
    }

    /**
     * A stopped queue only cancels pending messages; an idle one replaces any pending 100 with a
     * fresh one, so repeated calls leave a single message; a busy one does nothing because its
     * completion calls back here.
     */
    public final void scheduleNext() {
        if (!this.running) {
            this.handler.removeMessages(100);
        } else if (!this.previewing) {
            this.handler.removeMessages(100);
            Message message = Message.obtain();
            message.what = 100;
            this.handler.sendMessage(message);
        }
    }

    /**
     * joinTime is stamped only when becoming occupied; clearing occupied keeps the old value.
     */
    public void setOccupied(boolean occupied) {
        this.occupied = occupied;
        if (occupied) {
            this.joinTime = System.currentTimeMillis();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (this.user != null) {
            this.user.muted = muted;
        }
    }

    /**
     * Returns whether newFlag equals the value from the previous call, then stores it: on a fresh
     * instance lastValue is false, so setFlagChanged(true) returns false and a second
     * setFlagChanged(true) returns true.
     */
    public boolean setFlagChanged(boolean newFlag) {
        boolean sameFlag = newFlag == this.lastValue;
        this.lastValue = newFlag;
        return sameFlag;
    }

    /**
     * Only flips the flag and mirrors it onto user; no message is posted, so playback starts on
     * the next scheduleNext, and a stop is acted on when the handler next receives message 100 or
     * scheduleNext runs.
     */
    public void setRunning(boolean running) {
        this.running = running;
        if (this.user != null) {
            this.user.running = running;
        }
    }

    /**
     * Drops queued items, hides the preview and cancels pending messages; a completion already
     * posted on the seat view, such as the five-second CallbackRunnable, can still fire later and
     * run scheduleNext again.
     */
    public void clearQueue() {
        this.emojiQueue.clear();
        if (this.previewListener != null) {
            ((SeatController.EmojiPreviewCallback) this.previewListener).outer.seatView.setEmojiPreviewImageShow(false);
        }
        this.previewing = false;
        this.handler.removeMessages(100);
    }

    /**
     * The new user inherits the queue's running flag; muted is not copied.
     */
    public void setUser(VCallUser user) {
        this.user = user;
        if (user != null) {
            this.user.running = this.running;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        XorCodec codec = CryptoTables.tableL;
        return androidx.appcompat.view.menu.a_2.s(sb.append(codec.decode(new byte[0], new byte[0])).append(this.user).append(codec.decode(new byte[0], new byte[0])).append(this.running).append(codec.decode(new byte[0], new byte[0])).append(this.currentIndex).append(codec.decode(new byte[0], new byte[0])), this.visible, '}');
    }

    /**
     * Completion marker; every shown caller casts it to PreviewCompletion, so instances passed in
     * must be of that class.
     */
    public interface CompletionCallback {
    }

    /**
     * Listener marker; the handler and clearQueue cast it to SeatController.EmojiPreviewCallback
     * to reach the seat view.
     */
    public interface PreviewListener {
    }
}

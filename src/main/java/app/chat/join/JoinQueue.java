/*
 * Shows chatroom join messages one at a time. showEffect takes the next message under the lock and
 * sets busy, then acts on the message's join effect code. It either forwards the message to the
 * presenter's view and effect player, or builds an inline slide-in banner itself. While busy is
 * true, no further message is taken; finishCurrent clears it and pulls the next one. In this
 * class, busy is cleared only on the early-finish paths, so after a normal effect the next message
 * waits for a finishCurrent call.
 */
package app.chat.join;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import app.dialog6.TextValidator;
import app.join.anim.AlphaListener;
import app.join.anim.AlphaScaleListener;
import app.join.anim.HideViewListener;
import app.join.anim.RestartAnimatorListener;
import app.live.widget.AvatarView;
import app.res.ResourceProvider;
import app.util.AppUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import com.app.immsg.msg.JoinChatroomMsgContent;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.join.JoinPresenter;
import com.galvatix.video.chat.presenter.join.JoinPresenter.QueueListener;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class JoinQueue {
    /**
     * showEffect casts this to JoinPresenter.QueueListener, so any other implementation fails with
     * a ClassCastException when a message is shown.
     */
    public Listener listener;
    /**
     * True while a message is being shown. showEffect sets it under the lock.
     */
    public boolean busy = false;
    /**
     * Pending join messages in arrival order. showEffect removes them with poll, so an empty queue
     * returns null instead of blocking.
     */
    public LinkedBlockingQueue<JoinChatroomMsgContent> queue = new LinkedBlockingQueue<>();
    public Object lock = new Object();
    public Set<String> ids = new HashSet<>();

    public interface Listener {
    }

    /**
     * Ends the current message and immediately tries the next one. With an empty queue, busy
     * simply stays false.
     */
    public void finishCurrent() {
        this.busy = false;
        showEffect();
    }

    // Hands the next queued join message to the presenter unless one is still being shown.
    public final void showEffect() {
        JoinChatroomMsgContent take;
        // The busy check, the poll and setting busy all happen inside one lock, so two callers
        // can't both take a message.
        synchronized (this.lock) {
            if (this.busy) {
                return;
            }
            take = this.queue.poll();
            if (take == null) {
                return;
            }
            this.busy = true;
        }
        // The listener is read after the lock is released. If it is null, the polled message is
        // dropped and busy stays true until finishCurrent.
        Listener listener = this.listener;
        if (listener == null) {
            return;
        }
        QueueListener queueListener = (QueueListener) listener;
        int join_effect = take.getJoinEffect();
        // Codes 2501 and 2506 are logged with the sender's uid and the code, then passed to the
        // view.
        if (join_effect == 2501 || join_effect == 2506) {
            StringBuilder sb5 = new StringBuilder();
            byte[] text = {};
            byte[] key = {-51, -98};
            for (int index = 0, keyIndex = 0; index < 30; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                text[index] ^= key[keyIndex];
            }
            sb5.append(new String(text, StandardCharsets.UTF_8));
            sb5.append(take.getUid());
            byte[] text2 = {};
            byte[] key2 = {100, 106};
            for (int index = 0, keyIndex = 0; index < 9; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                text2[index] ^= key2[keyIndex];
            }
            sb5.append(new String(text2, StandardCharsets.UTF_8));
            sb5.append(join_effect);
            AppUtils.logInfo(sb5.toString());
            queueListener.presenter.view.onRongMessage(take);
            JoinPresenter joinPresenter = queueListener.presenter;
            JoinQueue joinQueue3 = joinPresenter.joinQueue;
            // 2501 finishes at once when the presenter has a queue. Otherwise the presenter's
            // effect plays only if the presenter is enabled. A disabled presenter leaves busy set.
            if (joinQueue3 != null && join_effect == 2501) {
                joinQueue3.finishCurrent();
            } else if (joinPresenter.enabled) {
                JoinPresenter.showEffect(joinPresenter, take);
            }
        } else if (join_effect == 2502) {
            StringBuilder sb5 = new StringBuilder();
            byte[] text = {};
            byte[] key = {109, 82};
            for (int index = 0, keyIndex = 0; index < 30; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                text[index] ^= key[keyIndex];
            }
            sb5.append(new String(text, StandardCharsets.UTF_8));
            sb5.append(take.getUid());
            byte[] text2 = {};
            byte[] key2 = {8, -126};
            for (int index = 0, keyIndex = 0; index < 9; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                text2[index] ^= key2[keyIndex];
            }
            sb5.append(new String(text2, StandardCharsets.UTF_8));
            sb5.append(join_effect);
            AppUtils.logInfo(sb5.toString());
            queueListener.presenter.view.onRongMessage(take);
            JoinPresenter.showEffect(queueListener.presenter, take);
        } else if (join_effect == 2070) {
            JoinPresenter joinPresenter = queueListener.presenter;
            // With no container or an inactive view, the message is finished right away so the
            // queue keeps moving.
            if (joinPresenter.effectContainer == null || !joinPresenter.view.isActive()) {
                JoinQueue joinQueue = joinPresenter.joinQueue;
                if (joinQueue != null) {
                    joinQueue.finishCurrent();
                }
                return;
            }
            // Clearing the container and tagging it with the message makes it hold only this
            // banner and its data.
            joinPresenter.effectContainer.removeAllViews();
            joinPresenter.effectContainer.setVisibility(View.VISIBLE);
            joinPresenter.effectContainer.setTag(take);
            // Because the container is passed as the root, the layout is attached to it and the
            // container itself is returned, so the lookups below search the whole container.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(joinPresenter.view.getContext()).inflate(R.layout.bms, joinPresenter.effectContainer);
            if (viewGroup == null) {
                JoinQueue joinQueue2 = joinPresenter.joinQueue;
                if (joinQueue2 != null) {
                    joinQueue2.finishCurrent();
                }
                return;
            }
            // The sender's level is truncated to an int and drives the level badge through
            // TextValidator.applyLevel.
            int i = (int) take.getCommonData().level;
            RetryImageView retryImageView = (RetryImageView) viewGroup.findViewById(R.id.giy);
            AvatarView avatarView = (AvatarView) viewGroup.findViewById(R.id.gja);
            BitmapGuardImageView bitmapGuardImageView = (BitmapGuardImageView) viewGroup.findViewById(R.id.gjb);
            LMTextView textView = (LMTextView) viewGroup.findViewById(R.id.giz);
            joinPresenter.bindBadgeViews(viewGroup, take);
            // The previous image is cleared before the new load, so a stale picture doesn't show
            // while loading.
            retryImageView.setImageDrawable(null);
            retryImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
            byte[] text = {};
            byte[] key = {89, -52};
            for (int index = 0, keyIndex = 0; index < 23; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                text[index] ^= key[keyIndex];
            }
            retryImageView.loadWithRetry(new String(text, StandardCharsets.UTF_8), 3);
            String logo = take.getLogo();
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatarView.displayImage(logo, R.drawable.bzd);
            TextValidator.applyLevel(bitmapGuardImageView, i);
            // The label is the sender's name, a space, and a localized suffix.
            textView.setText(take.getName() + " " + ResourceProvider.getInstance().getString(R.string.dkh));
            // Animators from a previous banner are cancelled and dropped first, so their listeners
            // can't act on this banner.
            ValueAnimator valueAnimator = joinPresenter.slideInAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
                joinPresenter.slideInAnimator = null;
            }
            ValueAnimator valueAnimator2 = joinPresenter.slideOutAnimator;
            if (valueAnimator2 != null) {
                valueAnimator2.cancel();
                joinPresenter.slideOutAnimator = null;
            }
            // Slide-in runs for 500 ms from 0 to 1 and is started at the end of this branch.
            ValueAnimator valueAnimator4 = new ValueAnimator();
            joinPresenter.slideInAnimator = valueAnimator4;
            androidx.appcompat.view.menu.a_2.y(valueAnimator4);
            joinPresenter.slideInAnimator.setDuration(500L);
            joinPresenter.slideInAnimator.setFloatValues(0.0f, 1.0f);
            joinPresenter.slideInAnimator.addUpdateListener(new AlphaScaleListener(joinPresenter));
            joinPresenter.slideInAnimator.addListener(new RestartAnimatorListener(joinPresenter));
            // Slide-out is only prepared here, not started. Once started, it waits 3000 ms and
            // then runs for 500 ms from 1 to 0 with an accelerating curve.
            ValueAnimator valueAnimator3 = new ValueAnimator();
            joinPresenter.slideOutAnimator = valueAnimator3;
            valueAnimator3.setStartDelay(3000L);
            joinPresenter.slideOutAnimator.setDuration(500L);
            joinPresenter.slideOutAnimator.setFloatValues(1.0f, 0.0f);
            joinPresenter.slideOutAnimator.setInterpolator(new AccelerateInterpolator());
            joinPresenter.slideOutAnimator.addUpdateListener(new AlphaListener(joinPresenter));
            joinPresenter.slideOutAnimator.addListener(new HideViewListener(joinPresenter));
            joinPresenter.slideInAnimator.start();
        } else {
            JoinPresenter.showEffect(queueListener.presenter, take);
        }
    }
}

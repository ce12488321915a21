/*
 * Shows a banner in a live room when a first-gift message arrives. bindView stores the host and
 * finds the banner views. showFirstGiftTip filters each message and enqueues it on a PostingQueue,
 * which is built on the host's handler the first time it is needed. queueCallback receives the
 * queued items and fills the banner. It then hands the banner to TipLayoutListener to animate once
 * laid out, or resumes the queue when there is nothing to show.
 */
package com.galvatix.video.chat.presenter.notifytip;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.livechat.AbstractLiveChatFragment;
import app.chat.join.PostingQueue;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.res.ResourceProvider;

import com.app.immsg.msg.FirstGiftUserMsgContent;
import com.beldetia.user.dialog.NormalChangeableDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;


public class LiveNotifyTipPresenter implements ILiveNotifyTipPresenter {

    public LiveRoomView host;

    public ViewGroup container;
    public ShapeImageView avatarView;
    public LMTextView messageView;
    public RemoteImageView tipButton;

    public ValueAnimator slideInAnimator;
    public ValueAnimator fadeOutAnimator;

    public NormalChangeableDialog dialog;
    public PostingQueue tipQueue;
    /**
     * When false, showFirstGiftTip drops messages before they reach the queue.
     */
    public boolean enabled = true;

    public LiveNotifyTipPresenter() {
        LiveType type = LiveType.WATCH_LIVE;
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoom) {
        host = liveRoom;
        liveRoom.getLiveType();

        this.container = (ViewGroup) view.findViewById(R.id.hbd);
        this.avatarView = (ShapeImageView) view.findViewById(R.id.hbc);
        this.messageView = (LMTextView) view.findViewById(R.id.hbe);
        this.tipButton = (RemoteImageView) view.findViewById(R.id.hbb);

        // init
        this.container.setVisibility(View.GONE);

        // listener
        this.tipButton.setOnClickListener(new TipClickListener(this));

        // Always reports success.
        return true;
    }

    @Override
    public void destroy() {
        // Order matters: cancelling slide-in fires its cancel listener, which starts the fade-out,
        // and the next step then cancels that fade-out.
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }

    @Override
    public void showFirstGiftTip(FirstGiftUserMsgContent contents) {
        // Messages are dropped, not queued, when there is no host, tips are off,
        // host.hasPermission2() is true, or the activity is gone.
        if (host == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (host.hasPermission2()) {
            return;
        }

        if (!host.isActivityAlive()) {
            return;
        }

        // The queue is created lazily from host.getHandler(), so bindView must run before the
        // first message; later calls reuse the same queue.
        if (tipQueue == null) {
            tipQueue = new PostingQueue(host.getHandler());
            tipQueue.listener = queueCallback;
        }

        tipQueue.enqueue(contents);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.pause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.resume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.start(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.stop(this);
    }

    /**
     * A non-FirstGiftUserMsgContent object, a missing container or a dead activity leaves message
     * null. In that case the else branch resumes the queue here, because no banner is shown whose
     * fade-out would do it.
     */
    public PostingQueue.Listener queueCallback = new PostingQueue.Listener() {

        @Override
        public void accept(Object object) {
            if (host == null) {
                return;
            }

            String message = null;
            String avatar = "";

            if (object instanceof FirstGiftUserMsgContent) {
                FirstGiftUserMsgContent item = (FirstGiftUserMsgContent) object;
                if (container != null) {
                    if (host.isActivityAlive()) {
                        avatar = item.getUserLogo();
                        message = ResourceProvider.getInstance().getFormattedString(R.string.crx, item.getUserName());
                    }
                }
            }

            if (!TextUtils.isEmpty(message)) {
                if (host == null || container == null || avatarView == null || tipButton == null
                        || messageView == null) {
                    return;
                }

                if (!host.isActivityAlive()) {
                    return;
                }

                avatarView.m(avatar, R.drawable.bzd);
                messageView.setAppText(message);
                container.setVisibility(View.VISIBLE);
                // Alpha is reset because a finished fade-out leaves it at 0.
                container.setAlpha(1f);
                // The animation is started from a layout listener so that container.getHeight() is
                // read after the now-visible banner has been measured.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new TipLayoutListener(LiveNotifyTipPresenter.this));

            } else {
                if (tipQueue != null) {
                    tipQueue.resume();
                }
            }
        }
    };

}

/*
 * Shows top-fans rank announcements one at a time in a panel inflated from a ViewStub. bindView
 * stores the root view and host and inflates the panel hidden. showRank puts each message on a
 * PostingQueue built with the host's Handler. rankListener fills the panel for a message and
 * attaches a TopFansEntranceAnimator, which resumes the queue once its animation ends or is
 * cancelled. destroy clears the queued messages.
 */
package com.galvatix.video.chat.presenter.topfans;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.TopFansRankMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.plusme.live.R;

import app.core3.AppManager;
import app.chat.join.PostingQueue;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.res.ResourceProvider;

public class LiveTopFansPresenter implements ILiveTopFansPresenter {

    public View rootView;
    public ViewStub stub;
    public LiveRoomView host;
    public View panel;
    public View rankBackground;
    public LMTextView nameText;
    public RemoteImageView rankBadge;
    public ShapeImageView avatar;
    public PostingQueue rankQueue;

    @Override
    public void showRank(TopFansRankMsgContent content) {
        // The stub is assigned only inside inflatePanel, so messages arriving before bindView, or
        // when the stub id is not found, are dropped.
        if (stub != null && host != null) {
            if (panel == null) {
                inflatePanel();
            }
            // The queue is created on the first message and reused afterwards, with rankListener
            // as its consumer.
            if (rankQueue == null) {
                rankQueue = new PostingQueue(host.getHandler());
                rankQueue.listener = rankListener;
            }
            rankQueue.enqueue(content);
        }
    }

    public void inflatePanel() {
        // A ViewStub can be inflated only once, so lookup and inflation happen only while both
        // fields are null. Later calls just rebind the child views.
        if (stub == null && panel == null) {
            stub = (ViewStub) rootView.findViewById(R.id.jxu);
            if (stub != null) {
                panel = stub.inflate();
            }
        }
        if (panel != null) {
            // INVISIBLE rather than GONE keeps the panel laid out, so the animator can read its
            // width.
            panel.setVisibility(View.INVISIBLE);

            rankBackground = panel.findViewById(R.id.inc);
            nameText = (LMTextView) panel.findViewById(R.id.lel);
            rankBadge = (RemoteImageView) panel.findViewById(R.id.egy);
            avatar = (ShapeImageView) panel.findViewById(R.id.eut);
        }
    }

    public PostingQueue.Listener rankListener = new PostingQueue.Listener() {

        @Override
        public void accept(Object msg) {
            // For a rank message, the queue is resumed later by the animator when its animation
            // ends. Any other object resumes the queue at once and shows nothing.
            if (msg instanceof TopFansRankMsgContent) {
                TopFansRankMsgContent content = (TopFansRankMsgContent) msg;
                if (host != null) {
                    int rank = content.fansRank;
                    String uname;
                    boolean IM_SHOW_REPLACE = AppManager.ready;

                    avatar.loadImage(content.avatar, R.drawable.bzd);

                    // A host that is not ready gets one format string, and a ready host gets the
                    // other; both are filled with the user name and rank.
                    if (!host.isReady())
                        uname = ResourceProvider.getInstance().getFormattedString(R.string.ern, content.uname, rank);
                    else
                        uname = ResourceProvider.getInstance().getFormattedString(R.string.erm, content.uname, rank);

                    nameText.setAppText(uname);
                    // Ranks 1 to 3 each get their own background and a visible badge. Any other
                    // rank, including 0 or a negative value, gets the default background and an
                    // INVISIBLE badge that still keeps its space.
                    switch (rank) {
                        case 1: {
                            rankBackground.setBackgroundResource(R.drawable.gzn);
                            rankBadge.setVisibility(View.VISIBLE);
                            rankBadge.setImageResource(R.drawable.ezn);
                            break;
                        }
                        case 2: {
                            rankBackground.setBackgroundResource(R.drawable.gzo);
                            rankBadge.setVisibility(View.VISIBLE);
                            rankBadge.setImageResource(R.drawable.ezo);
                            break;
                        }
                        case 3: {
                            rankBackground.setBackgroundResource(R.drawable.gzp);
                            rankBadge.setVisibility(View.VISIBLE);
                            rankBadge.setImageResource(R.drawable.ezp);
                            break;
                        }
                        default: {
                            rankBackground.setBackgroundResource(R.drawable.gzq);
                            rankBadge.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                    // The panel is made visible first, then a one-shot pre-draw listener starts
                    // the animation on the next frame.
                    panel.setVisibility(View.VISIBLE);
                    panel.getViewTreeObserver().addOnPreDrawListener(new TopFansEntranceAnimator(LiveTopFansPresenter.this, panel, rankQueue));
                }
            } else if (rankQueue != null) {
                rankQueue.resume();
            }
        }
    };

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView host) {
        this.host = host;
        this.rootView = view;
        inflatePanel();
        // Always reports success, even when the stub was not found.
        return true;
    }

    @Override
    public void destroy() {
        // Only pending messages are dropped; an animation already running is not cancelled here.
        if (rankQueue != null) {
            rankQueue.clear();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}

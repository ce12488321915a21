/*
 * Drives the in-room two-option vote panel. bindView inflates the panel and, when isReady() is
 * false, requests the current vote, whose callback feeds refreshVoteView. Incoming IM messages
 * replace the shared voteInfo, which refreshVoteView binds to the PairCardView and the flipper
 * decoration before restarting the one-second CountdownHandler. The handler decrements
 * voteInfo.totalPages in place and hides the panel at zero, while a status 2 panel message hides
 * it and opens the result dialog.
 */
package com.galvatix.video.chat.presenter.vote;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.payload.Catalog;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.dialog3.PairCardView;
import app.net.request.ProfileRequest;
import room.LMLiveFlipperViewPresenter;
import app.session.UserManager;
import app.util.CountdownTimer;
import app.util.StatsReporter;

import com.app.immsg.msg.LMVotePanelMessageContent;
import com.app.immsg.msg.LMVoteVoteMessageContent;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.galvatix.video.chat.presenter.vote.dialog.LMVoteResultViewDialog;
import com.galvatix.video.chat.presenter.vote.dialog.LMVoteSelectViewDialog;
import com.plusme.live.R;

import app.res.ResourceProvider;

import vote.VoteOptionListener;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class LMLiveVotePresenter implements LMILiveVotePresenter {

    static {
        byte[] data = {1, -14, 1, -42, 59, -38, 27, -48, 57, -38, 29, -51, 40, -52, 40, -47, 57, -38, 63};
        byte[] key = {77, -65};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * panelView is the inflated layout root handed to the flipper decoration, and votePanelView is
     * the PairCardView inside it; both stay null if bindView had no context.
     */
    public View panelView;
    public PairCardView votePanelView;
    public LiveRoomView drabeVan;
    public View rootView;
    public LMLiveVotePresenter.VoteActionListener actionListener;

    /**
     * Shared vote state read by both message handlers, showSelectDialog and the countdown handler,
     * which rewrites its totalPages every tick.
     */
    public Catalog voteInfo;

    /**
     * Each dialog field holds the shown instance or null; its dismiss and cancel listeners reset
     * it.
     */
    public LMVoteSelectViewDialog selectDialog;
    public LMVoteResultViewDialog resultDialog;

    /**
     * Callers cast this listener to LMLiveFlipperViewPresenter when showing or hiding the panel,
     * so any other implementation set here throws ClassCastException there.
     */
    public interface VoteActionListener {
    }

    @Override
    public void setActionListener(VoteActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onVoteMessage(LMVoteVoteMessageContent voteVoteMessageContent) {
        if (voteVoteMessageContent == null) {
            return;
        }
        // Each item's height is captured before voteInfo is replaced, so a message about someone
        // else's vote keeps the local values; for example, old heights 1 and 0 are copied onto the
        // new bean.
        int firstOptionWidth = voteInfo.items.get(0).height;
        int secondOptionWidth = voteInfo.items.get(1).height;
        voteInfo = voteVoteMessageContent.getVoteInfoBean();
        if (!voteVoteMessageContent.getIsMine()) {
            voteInfo.items.get(0).height = firstOptionWidth;
            voteInfo.items.get(1).height = secondOptionWidth;
        } else {
            // For the local user's own vote, the item whose height is 1 supplies the text for the
            // room title; any other value of the first item selects the second item's link.
            String title = voteInfo.items.get(0).height == 1 ?
                    voteInfo.items.get(0).link :
                    voteInfo.items.get(1).link;
            drabeVan.setRoomTitle(ResourceProvider.getInstance().getFormattedString(R.string.fks,
                    title));
        }
        refreshVoteView(voteInfo);
    }

    @Override
    public void onVotePanelMessage(LMVotePanelMessageContent votePanelMessageContent) {
        if (votePanelMessageContent == null || drabeVan == null) {
            return;
        }
        this.voteInfo = votePanelMessageContent.getVoteInfoBean();
        // Status 0 refreshes the panel and status 2 closes it and shows the result; any other
        // status only replaces voteInfo.
        if (votePanelMessageContent.getStatus() == 0) {
            refreshVoteView(voteInfo);
            // The select dialog opens only while isReady() is false, and the title changes only
            // when it is true and the host uid equals the session token, so no branch does both.
            if (!drabeVan.isReady()) {
                showSelectDialog();
            }

            if (drabeVan.isReady() && votePanelMessageContent.getVoteHostInfoBean() != null && votePanelMessageContent.getVoteHostInfoBean().uid.equals(UserManager.instance.getToken())) {
                drabeVan.setRoomTitle(ResourceProvider.getInstance().getString(R.string.fjz));
            }
        } else if (votePanelMessageContent.getStatus() == 2) {
            votePanelView.setVisibility(View.GONE);
            if (actionListener != null && panelView != null) {
                ((LMLiveFlipperViewPresenter) actionListener).onVoteViewHidden(panelView);
            }
            // Any open result dialog is dismissed before a new one takes its place in the field.
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            resultDialog = new LMVoteResultViewDialog(drabeVan.getContext(), voteInfo, drabeVan);
            resultDialog.onDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resultDialog = null;
                }
            };
            resultDialog.onCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resultDialog = null;
                }
            };
            resultDialog.showDialog();
            StatsReporter.report(12021, "");
        }
    }

    /**
     * A null voteInfo hides the panel and tells the listener it is hidden. Otherwise it becomes
     * the shared state and is bound and shown, the panel is added as decoration, and the countdown
     * restarts. Nothing happens if bindView never created the panel.
     */
    public final void refreshVoteView(Catalog voteInfo) {
        if (votePanelView == null) {
            return;
        }
        if (voteInfo == null) {
            votePanelView.setVisibility(View.GONE);
            if (actionListener != null && panelView != null) {
                ((LMLiveFlipperViewPresenter) actionListener).onVoteViewHidden(panelView);
            }
            return;
        }
        this.voteInfo = voteInfo;
        votePanelView.setData(voteInfo);
        // The stat fires only on a change from hidden to visible while isReady() is false, so
        // refreshing a panel that is already visible does not report again.
        if (votePanelView.getVisibility() == View.GONE && !drabeVan.isReady()) {
            StatsReporter.report(12011, "");
        }
        votePanelView.setVisibility(View.VISIBLE);
        if (actionListener != null && panelView != null) {
            IFlipperDecoratePresenter iFlipperDecoratePresenter = ((LMLiveFlipperViewPresenter) actionListener).this$0.flipperDecoratePresenter;
            if (iFlipperDecoratePresenter != null) {
                iFlipperDecoratePresenter.addDecorView(panelView);
            }
        }
        // Removing before sending keeps one countdown chain; without it each refresh would add a
        // chain, and the time would drop several seconds per real second.
        handler.removeMessages(10001);
        handler.sendEmptyMessage(10001);
    }

    /** Counts the vote's remaining seconds down once per second and hides the panel at zero. */
    public static class CountdownHandler extends Handler {
        private static final int COUNTDOWN = 10001;
        /**
         * The weak reference keeps queued delayed messages from holding a destroyed presenter in
         * memory.
         */
        public WeakReference<LMLiveVotePresenter> presenterRef;

        public CountdownHandler(LMLiveVotePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            LMLiveVotePresenter presenter = presenterRef.get();
            // With no vote state the chain stops, and only the next refreshVoteView restarts it.
            if (presenter == null || presenter.voteInfo == null) {
                removeMessages(COUNTDOWN);
                return;
            }
            // totalPages holds the remaining seconds. For example, 3 shows 2, then 1, then 0, one
            // second apart, and the next tick, about three seconds after the refresh, hides the
            // panel.
            int curTimeSec = presenter.voteInfo.totalPages;
            if (curTimeSec == 0) {
                presenter.votePanelView.setVisibility(View.GONE);
                if (presenter.actionListener != null && presenter.panelView != null) {
                    IFlipperDecoratePresenter iFlipperDecoratePresenter = ((LMLiveFlipperViewPresenter) presenter.actionListener).this$0.flipperDecoratePresenter;
                    if (iFlipperDecoratePresenter != null) {
                        iFlipperDecoratePresenter.removeDecorView(presenter.panelView);
                    }
                }
                removeMessages(COUNTDOWN);
                return;
            }
            curTimeSec--;
            // The new value is stored back into the shared bean, so the next tick continues from
            // it, and a new bean from a message restarts the count.
            presenter.voteInfo.totalPages = curTimeSec;
            PairCardView pairCardView = presenter.votePanelView;
            // Both title views get the same formatted time; if either is missing the text is
            // skipped, but the countdown keeps running.
            if (pairCardView.titleTwo != null && pairCardView.titleOne != null) {
                String formatTime = CountdownTimer.formatClock(curTimeSec);
                pairCardView.titleTwo.setText(formatTime);
                pairCardView.titleOne.setText(formatTime);
            }
            sendEmptyMessageDelayed(COUNTDOWN, 1000L);
        }
    }

    public LMLiveVotePresenter.CountdownHandler handler = new CountdownHandler(this);

    @Override
    public void destroy() {
        // This drops pending countdown ticks and any VoteInfoCallback runnables posted to this
        // handler, so neither touches the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView drabeVan) {
        byte[] data = {-74, -66, -74, -102, -116, -106, -84, -100, -114, -106, -86, -127, -97, -128, -97, -99, -114, -106,
                -120, -45, -109, -99, -109, -121, -109, -110, -106, -102, -128, -106};
        byte[] key = {-6, -13};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        this.drabeVan = drabeVan;
        this.rootView = rootView;
        VoteOptionListener optionListener = null;
        VoteInfoCallback infoCallback = null;
        Context context = drabeVan.getContext();
        if (context != null) {
            // Without a context, panelView and votePanelView stay null, and refreshVoteView later
            // returns early.
            panelView = LayoutInflater.from(context).inflate(R.layout.bzp, null);
            votePanelView = panelView.findViewById(R.id.gel);
            optionListener = new VoteOptionListener(this);
            votePanelView.setOnItemClicklistener(optionListener);
        }
        // While isReady() is false, the current vote is fetched by room title; VoteInfoCallback
        // posts the result back through handler.
        if (this.drabeVan != null && !this.drabeVan.isReady()) {
            String title = this.drabeVan.getTitle();
            infoCallback = new VoteInfoCallback(this);
            ProfileRequest request = new ProfileRequest(title, infoCallback);
            HttpManager.getInstance().send(request);
        }
        // This always reports false to the caller.
        return false;
    }

    /**
     * Needs voteInfo, drabeVan and a context; it replaces any open select dialog with one built
     * from the current voteInfo.
     */
    public final void showSelectDialog() {
        if (voteInfo == null || drabeVan == null
                || drabeVan.getContext() == null) {
            return;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        selectDialog = new LMVoteSelectViewDialog(drabeVan.getContext(),
                voteInfo, drabeVan);
        selectDialog.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectDialog = null;
            }
        };
        selectDialog.onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectDialog = null;
            }
        };
        selectDialog.showDialog();
        StatsReporter.report(12031, "");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Each lifecycle method only forwards this presenter to the matching PageLifecycleHandlers
        // call.
        PageLifecycleHandlers.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }
}

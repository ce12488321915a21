/*
 * One Runnable shared by several callers: the constructor stores the owner and a case number, and
 * run() casts the owner to the type that case serves and does that caller's deferred work.
 */
package androidx.core.widget;

import android.app.Activity;
import android.view.View;

import app.animation.player.AnimationPlayer;
import app.capture2.CaptureSession;
import app.comment.BindPhonePresenter;
import app.comment.CommentListActivity;
import app.dialog3.VideoShareDialog;
import app.dynamic.DynamicDataLoader;
import app.dynamic.DynamicDetailActivity;
import app.event.RuleCallback;
import app.network.FeedbackActivity;

import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskUpLivePresenter;
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskWatchLivePresenter;
import com.beldetia.apollo.timer.HeartTimer;
import com.component.oxen.frame.OxenFrame;
import com.plusme.live.R;
import com.zaltemex.manager.AICallAudioPlayer;

public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                // The group's rank request has answered: the page stops waiting.
                ((BindPhonePresenter) target).hideLoading();
                return;
            case 6: {
                // The follow request went through: the waiting indicator closes.
                CommentListActivity activity = (CommentListActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissLoading();
                }
                return;
            }
            case 7: {
                // Opened for one of its tabs: the header folds away and that tab shows.
                DynamicDetailActivity activity = ((DynamicDataLoader) target).activity;
                activity.appBar.setExpanded(false, true);
                activity.loadingView.setCurrentItem(activity.pageFlag - 1);
                return;
            }
            case 11: {
                // The network checks of the feedback page are done: its log can be uploaded now.
                View upload = ((FeedbackActivity) target).findViewById(R.id.acj);
                if (upload != null) {
                    upload.setEnabled(true);
                }
                return;
            }
            case 13: {
                // The video is saved: the waiting panel closes and a share picked while waiting
                // is carried out now.
                VideoShareDialog dialog = (VideoShareDialog) target;
                dialog.setPanelVisible(false);
                View clicked = dialog.lastClicked;
                if (clicked != null) {
                    dialog.lastClicked = null;
                    dialog.onClick(clicked);
                }
                return;
            }
            case 14: {
                // Playback stopped: every listener hears of it.
                AICallAudioPlayer player = (AICallAudioPlayer) target;
                for (int i = 0; i < player.listeners.size(); i++) {
                    player.listeners.get(i).onStop();
                }
                return;
            }
            case 15:
                // The link went to its page, so the page that received it closes.
                ((Activity) target).finish();
                return;
            case 23: {
                // The capture loop: while the run is active, each read of the recorder fills the
                // run's frame.
                CaptureSession session = (CaptureSession) target;
                while (session.running.get()) {
                    OxenFrame frame = session.frame;
                    if (session.audioRecord == null || frame == null || frame.buffer == null) {
                        return;
                    }
                    frame.buffer.clear();
                    int read = session.audioRecord.read(frame.buffer, frame.buffer.capacity());
                    if (read <= 0) {
                        return;
                    }
                    frame.size = read;
                    frame.timestamp = System.nanoTime() / 1000L;
                    session.frameCount++;
                }
                return;
            }
            case 25: {
                // The dispatcher's thread: it waits while nothing may start, else starts the next
                // task, the high-priority queue first, on the main thread.
                AnimationDispatcher dispatcher = (AnimationDispatcher) target;
                while (dispatcher.state.get() == 1) {
                    AnimationPlayer.PlayTask task;
                    synchronized (dispatcher.lock) {
                        if (dispatcher.canDispatch()) {
                            try {
                                dispatcher.lock.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                            continue;
                        }
                        if (dispatcher.state.get() != 1) {
                            return;
                        }
                        task = !dispatcher.highQueue.isEmpty() ? dispatcher.highQueue.poll() : dispatcher.normalQueue.poll();
                    }
                    if (task != null) {
                        dispatcher.markRunning(task);
                        dispatcher.handler.post(task);
                    }
                }
                return;
            }
            case 26:
                // The server sent no rules: the sync's callback hears of the failure.
                if (target != null) {
                    ((RuleCallback) target).onRulesFailed();
                }
                return;
            case 27:
                // The anchor has tasks to do: their panel shows.
                ((TaskUpLivePresenter) target).showTaskPanel();
                return;
            case 28:
                // The viewer has a watch task: its overlay shows.
                ((TaskWatchLivePresenter) target).showWatchOverlay();
                return;
            case 29:
                // The duration cap was reached part-way through a beat: the last part is reported.
                HeartTimer.relayHeartSignal((HeartTimer) target);
                return;
            default:
                return;
        }
    }
}

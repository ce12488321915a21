/*
 * Forwards game center events to the host's live chat fragment: tasks update its task list, a task
 * page or share link opens over the room, and the play and reward tasks go to its presenters.
 */
package app.live.callback2;

import android.text.TextUtils;

import app.livechat.LiveChatFragment2;

import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;
import com.galvatix.video.chat.presenter.host.IDrabeVanPresenter;

import gametask.GameTask;

import java.util.List;

public class GameCenterMessageListener implements GameCenterController.GameCenterListener {

    public final LiveChatFragment2 room;

    public GameCenterMessageListener(LiveChatFragment2 fragment) {
        room = fragment;
    }

    @Override
    public void onDismiss() {
        room.setPanelExpanded(false);
    }

    @Override
    public void onTaskSelected(GameTask task) {
        room.refreshTask(task);
    }

    @Override
    public void onTaskAction(GameTask task) {
        room.refreshTask(task);
    }

    @Override
    public void onTasksUpdated(List<GameTask> list) {
        room.updateTasks(list);
    }

    @Override
    public void onTaskCompleted(GameTask task) {
        room.updateTasks(room.gameTasks);
    }

    @Override
    public void onTaskSubmit(GameTask task) {
        room.refreshTask(task);
    }

    @Override
    public void onTaskUrl(GameTask task, String url) {
        room.openWebDialog(url, task.title, true, false, false, null, null, null, true, false, null);
    }

    @Override
    public void onTaskShare(GameTask task) {
        if (!TextUtils.isEmpty(task.extra)) {
            room.openUrl(task.extra, true, false, true, null);
        }
    }

    @Override
    public void onTaskBind(GameTask task) {
        IAnchorSubscriptionWatchPresenter presenter = room.anchorSubscriptionWatchPresenter;
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void onTaskPlay(GameTask task) {
        IDrabeVanPresenter presenter = room.hostPresenter;
        if (presenter != null) {
            presenter.refreshHost();
        }
    }

    @Override
    public void onTaskReward(GameTask task) {
        ILiveGuardPresenter presenter = room.guardPresenter;
        if (presenter != null) {
            presenter.updateGuardLevel(6, false);
        }
    }
}

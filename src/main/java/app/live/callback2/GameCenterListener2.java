/*
 * Forwards game center events to the live room fragment. Each task callback maps to one room
 * method or presenter call, and task selection does nothing. Actions that go through a presenter
 * are skipped when that presenter is null.
 */
package app.live.callback2;

import app.gift.GiftController;
import app.livechat.LiveRoomFragment4;

import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;
import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;
import com.galvatix.video.chat.presenter.host.IDrabeVanPresenter;

import gametask.GameTask;

import java.util.List;

public class GameCenterListener2 implements GameCenterController.GameCenterListener {

    public final LiveRoomFragment4 room;

    public GameCenterListener2(LiveRoomFragment4 fragment) {
        room = fragment;
    }

    @Override
    public void onDismiss() {
        // Only the room's dismiss callback is notified, if one is set.
        GiftController.DismissCallback callback = room.dismissCallback;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onTaskSelected(GameTask task) {

    }

    @Override
    public void onTaskAction(GameTask task) {
        // Only tasks of type 15 are acted on, passing their title to the room; all other types are
        // ignored.
        if (task.type == 15) {
            room.handleGameTask(task.title);
        }
    }

    @Override
    public void onTasksUpdated(List<GameTask> list) {
        room.setGameTasks(list);
    }

    @Override
    public void onTaskCompleted(GameTask task) {
        // Any completed task triggers a game center refresh with false, whichever task it was.
        room.refreshGameCenter(false);
    }

    @Override
    public void onTaskSubmit(GameTask task) {
        room.submitGameTask(task);
    }

    @Override
    public void onTaskUrl(GameTask task, String url) {
        // Opens the task URL with the task title as the page title; the other flags and nulls are
        // the same for every game task.
        room.openWebPage(url, task.title, true, false, false, null, null, null, true, false, null);
    }

    @Override
    public void onTaskShare(GameTask task) {
        // Sharing passes the task's extra field, not its title.
        room.shareGameTask(task.extra, null);
    }

    @Override
    public void onTaskBind(GameTask task) {
        // Binding subscribes through the anchor subscription presenter; the task itself is not
        // inspected.
        IAnchorSubscriptionWatchPresenter presenter = room.anchorSubscriptionWatchPresenter;
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void onTaskPlay(GameTask task) {
        IDrabeVanPresenter drabeVanPresenter = room.hostPresenter;
        if (drabeVanPresenter != null) {
            drabeVanPresenter.refreshHost();
        }
    }

    @Override
    public void onTaskReward(GameTask task) {
        ILiveGuardPresenter presenter = room.guardPresenter;
        if (presenter != null) {
            // Reward opens the guard dialog with the fixed arguments 6 and false, whatever the
            // task.
            presenter.updateGuardLevel(6, false);
        }
    }

}

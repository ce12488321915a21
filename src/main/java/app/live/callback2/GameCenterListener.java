/*
 * Routes game center events to the chat fragment. Task actions branch on the task type: type 15
 * reports stat 2201 and shows a confirm page made from the task URL, a built query part and the
 * live id. Types 17 and 18 open a page under the AppConstants prefix, type 18 only when
 * DeviceChecks reports the feature enabled and with the user token appended. Any other type opens
 * the game center. The remaining callbacks pass the task or list to the host or to one of its
 * presenters, and each presenter call is guarded by a null check.
 */
package app.live.callback2;

import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;
import com.galvatix.video.chat.presenter.host.IDrabeVanPresenter;

import app.share3.AppConstants;
import gametask.GameTask;
import app.gift.GiftController;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatFragment;
import app.params.ViewHelper;
import app.session.UserManager;
import app.util.DeviceChecks;
import app.util.StatsReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GameCenterListener implements GameCenterController.GameCenterListener {
    public final ChatFragment host;

    public GameCenterListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        // Dismiss is forwarded only when the fragment has a dismiss callback set.
        GiftController.DismissCallback dismissCallback = this.host.dismissCallback;
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onTaskAction(GameTask gameTask) {
        final int type = gameTask.type;
        // Example: a type 15 task with url U in a room whose liveId is 42 gives U, then the built
        // text, then 42.
        if (type == 15) {
            StatsReporter.report(2201, "");
            AbstractLiveChatFragment abstractLiveChatFragment = this.host;
            StringBuilder sb = new StringBuilder();
            sb.append(gameTask.url);
            // XOR-decode the query part
            byte[] bs = {};
            byte[] bs1 = {34, -118};
            int i = 0;
            int i1 = 0;
            // i walks the output bytes while i1 wraps over the two key bytes, XORing each output
            // byte in place.
            while (i < 5) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            sb.append(new String(bs, charset));
            sb.append(this.host.liveId);
            abstractLiveChatFragment.showConfirm(sb.toString(), true, false, false, null);
        } else if (type == 17) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(AppConstants.getPrefix());
            byte[] bs = {};
            byte[] bs1 = {-86, 48};
            int i = 0;
            int i1 = 0;
            // The loop bound fixes how many bytes are produced; the key again alternates between
            // its two bytes.
            while (i < 33) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            sb2.append(new String(bs, charset));
            String string = sb2.toString();
            host.openUrl(string, true, true);
        } else if (type == 18) {
            // When the feature check fails, type 18 does nothing at all; it does not fall back to
            // the game center.
            if (DeviceChecks.isFeatureEnabled()) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(AppConstants.getPrefix());
                byte[] bs = {};
                byte[] bs1 = {4, 118};
                int i = 0;
                int i1 = 0;
                while (i < 35) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                sb3.append(new String(bs, charset));
                // The user token is appended through ViewHelper using the shared UserManager
                // instance.
                String appendToBuilder = ViewHelper.appendToken(UserManager.instance, sb3);
                host.openUrl(appendToBuilder, true, true);
            }
        } else {
            // Any type other than 15, 17 or 18 ends up here.
            this.host.openGameCenter();
        }
    }

    @Override
    public void onTaskSelected(GameTask gameTask) {
    }

    @Override
    public void onTaskSubmit(GameTask gameTask) {
        this.host.refreshTask(gameTask);
    }

    @Override
    public void onTaskUrl(GameTask gameTask, String url) {
        // The callback's url goes first and the task's own url second in the openWebDialog
        // arguments.
        this.host.openWebDialog(url, gameTask.url, true, false, false, null, null, null, true, false, null);
    }

    @Override
    public void onTaskShare(GameTask gameTask) {
        // Share opens the detail view for the task's target, with null as the second argument.
        this.host.showTaskDetail(gameTask.target, null);
    }

    @Override
    public void onTaskBind(GameTask gameTask) {
        // Bind subscribes through the anchor subscription presenter only when one exists.
        IAnchorSubscriptionWatchPresenter iAnchorSubscriptionWatchPresenter = this.host.anchorSubscriptionWatchPresenter;
        if (iAnchorSubscriptionWatchPresenter != null) {
            iAnchorSubscriptionWatchPresenter.subscribe();
        }
    }

    @Override
    public void onTaskPlay(GameTask gameTask) {
        IDrabeVanPresenter iDrabeVanPresenter = this.host.hostPresenter;
        if (iDrabeVanPresenter != null) {
            iDrabeVanPresenter.refreshHost();
        }
    }

    @Override
    public void onTaskReward(GameTask gameTask) {
        ILiveGuardPresenter iLiveGuardPresenter = this.host.guardPresenter;
        if (iLiveGuardPresenter != null) {
            // Reward sets the guard level with the fixed values 6 and false.
            iLiveGuardPresenter.updateGuardLevel(6, false);
        }
    }

    @Override
    public void onTasksUpdated(List<GameTask> list) {
        this.host.updateTasks(list);
    }

    @Override
    public void onTaskCompleted(GameTask gameTask) {
        // Completion only marks the game center as not shown.
        this.host.setGameCenterShown(false);
    }
}

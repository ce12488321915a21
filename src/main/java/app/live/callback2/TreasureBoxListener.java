/*
 * Game center listener for the treasure box on a live room fragment. Selecting a panel-action task
 * records it and opens panel 55. A type 15 action shows the task's confirm page and reports stat
 * 2202. A task URL opens a web dialog whose address adds a built query part and the current gift
 * target's user id. Dismiss shows the treasure dialog, and several callbacks do nothing.
 */
package app.live.callback2;

import android.text.TextUtils;

import com.galvatix.video.chat.gamecenter.GameCenterController;

import gametask.GameTask;
import app.livechat.LiveRoomFragment3;
import app.util.StatsReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TreasureBoxListener implements GameCenterController.GameCenterListener {

    public final LiveRoomFragment3 host;

    public TreasureBoxListener(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void onTaskSelected(GameTask gameTask) {
        if (TextUtils.equals(gameTask.action, GameTask.ACTION_PANEL)) {
            if (this.host.panelManager != null) {
                // Both fields are written just before panel 55 is shown, and only when a panel
                // manager exists.
                this.host.flagFinished = true;
                this.host.dialogConfig = gameTask;
                this.host.panelManager.showPanel(55);
            }
        }
    }

    @Override
    public void onTaskAction(GameTask task) {
        if (task.type == 15) {
            // Unlike the chat fragment's listener, the task url is used as it is, with nothing
            // appended.
            this.host.showConfirm(task.url, true, false, false, null);
            StatsReporter.report(2202, "");
        }
    }

    @Override
    public void onTasksUpdated(List<GameTask> tasks) {
        this.host.updateTasks(tasks);
    }

    @Override
    public void onTaskCompleted(GameTask gameTask) {
    }

    @Override
    public void onTaskSubmit(GameTask task) {
        this.host.refreshTask(task);
    }

    @Override
    public void onTaskUrl(GameTask task, String url) {
        if (this.host.giftPanel != null) {
            // No dialog opens without a current gift target, because its user id ends the address.
            if (this.host.giftPanel.sendInfo.target == null) {
                return;
            }
            // A dead activity also stops the dialog from opening.
            if (!this.host.isActivityAlive()) {
                return;
            }
            StringBuilder builder = new StringBuilder().append(task.url);
            // XOR-decode the query part
            byte[] bs = {};
            byte[] bs1 = {-73, -23};
            int i = 0;
            int i1 = 0;
            // Each output byte is XORed in place with the two key bytes in turn, and the bytes are
            // then read as UTF-8.
            while (i < 5) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Example: task url U and target user id 7 give U, then the built text, then 7.
            String content = builder.append(new String(bs, charset)).append(this.host.giftPanel.sendInfo.target.userId).toString();
            this.host.openWebDialog(url, content, true, false, false, null, null, null, true, false, null);
        }
    }

    @Override
    public void onTaskShare(GameTask gameTask) {
    }

    @Override
    public void onTaskBind(GameTask gameTask) {
    }

    @Override
    public void onTaskPlay(GameTask gameTask) {
    }

    @Override
    public void onTaskReward(GameTask gameTask) {
    }

    @Override
    public void onDismiss() {
        // The treasure dialog is shown only when a treasure box presenter exists.
        if (this.host.treasureBoxPresenter != null) {
            this.host.treasureBoxPresenter.showTreasureDialog();
        }
    }
}

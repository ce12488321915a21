/*
 * Reacts to task-consumption results on the main thread: when a successful result carries this
 * activity's own hash code, it parses the task id and either shows a short-lived reward dialog
 * (task 1) or builds a share-video message for the current user and hands it to c_2.c().j (task
 * 6). A positive gold value also triggers a user-info sync. onCreate passes the activity to
 * c_2.c().o and onDestroy passes it to c_2.c().q, so the two calls bracket its lifetime. Every
 * result, matched or not, ends in refreshData, which does nothing here and is meant to be
 * overridden by subclasses.
 */
package app.task4;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import app.task.banner.DismissDialogTask;
import app.task.banner.TaskDialog;
import app.task.banner.TaskManager;

import app.live.room.BaseActivity;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.tasksystem.result.TaskConsumeResult;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import le0.c_2;

import app.res.ResourceProvider;

import app.session.UserHelper;
import app.session.UserInfo2;
import app.session.UserManager;

import app.text.TextBuilder;

import util.Trace;

public class TaskConsumeActivity extends BaseActivity {
    static {
        // Decodes two obfuscated strings; the results are not kept.
        byte[] data = {-50, -39, -60, -57, -2, -39, -64, -37, -64, -60};
        byte[] key = {-95, -87};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XORs each byte with the key, cycling through the key; with a two-byte key, even indexes
        // use key[0] and odd indexes use key[1].
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {39, -106, 46, -119, 30, -120, 36, -112, 53, -127, 51};
        byte[] key2 = {65, -28};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        c_2.c().o(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.c().q(this);
    }

    public void onEventMainThread(TaskConsumeResult result) {
        // Computed before the success check, so result.data must be non-null even for failed
        // results.
        boolean hasGold = result.data.gold > 0;
        // Only handle results that were requested by this activity.
        if (result.isSuccess() && result.hashcode == hashCode()) {
            byte[] data = {-100, -53, -44, -41, -53, -104, -40, -47, -35, -44, -45, -33, -100};
            byte[] key = {-68, -72};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Trace.print(new String(data, charset));
            TaskConsumeResult.Data resultData = result.data;
            // Integer.parseInt throws NumberFormatException if tid is not a plain decimal integer,
            // so a malformed tid aborts the handler before refreshData runs.
            int taskId = Integer.parseInt(result.tid);
            if (taskId == 1) {
                // Task 1 with no gold shows nothing and does not report status.
                if (hasGold) {
                    TaskDialog dialog = new TaskDialog(this);
                    int gold = resultData.gold;
                    TextView body = dialog.messageView;
                    if (body != null) {
                        // The gold amount is formatted into the R.string.iod resource text.
                        body.setText(ResourceProvider.getInstance().getString(R.string.iod, Integer.valueOf(gold)));
                    }
                    Dialog activityDialog = dialog.dialog;
                    if (activityDialog != null) {
                        activityDialog.show();
                        // The dialog is shown, and a DismissDialogTask is posted to the dialog's
                        // own handler 650 ms later, so the reward message appears only briefly.
                        dialog.handler.postDelayed(new DismissDialogTask(dialog), 650L);
                    }
                    TaskManager.getInstance().reportStatus();
                }
            } else if (taskId == 6) {
                UserInfo2 user = UserManager.instance.getCurrentUser();
                BaseContent content = new ShareVideoMsgContent(user.userId, user.nickname, user.avatar,
                        TextBuilder.appendIntAndString(new StringBuilder(), resultData.gold, ""));
                // Marked as the user's own message before it is passed on to c_2.c().j.
                content.setIsMine(true);
                c_2.c().j(content);
            }
            if (hasGold) {
                // Runs for any task id once gold is positive, including ids other than 1 and 6.
                UserHelper.syncUserInfo(null, null);
            }
        }
        // Runs for every result, including failures and results meant for another activity
        // instance.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshData() {
    }
}

/*
 * When TaskManager reports retry code 4, asks TaskManager2 to record a consume for the current
 * user's token, tagged with this task's hash code and the owner's instance tag. It then syncs user
 * info under the same tag with a callback that ignores the result. Otherwise it does nothing.
 */
package app.livechat;

import app.media2.ResultCallback;
import app.session.UserHelper;
import app.session.UserManager;
import app.task.banner.TaskManager;
import app.task.banner.TaskManager2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StatReportTask implements Runnable {

    public final ChatFragment owner ;

    public StatReportTask(ChatFragment chatFragment) {
        this.owner = chatFragment ;
    }

    @Override
    public void run() {

        if (TaskManager.getInstance().isRetryCode(4)) {
            TaskManager2 reporter = TaskManager2.InstanceHolder.instance;
            String token = UserManager.instance.getToken();
            // The second requestConsume argument is built from these bytes XORed with a repeating
            // key.
            byte[] encoded = {-14};
            byte[] key = {-58, 19};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            reporter.requestConsume(token,
                    new String(encoded, charset),
                    hashCode(), owner.buildInstanceTag());
            UserHelper.syncUserInfo(new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {

                }
            },owner.buildInstanceTag());
        }


    }

}

/*
 * Result callback for the share fragment whose behaviour is fixed by the mode given at
 * construction. Mode 0 handles a LegionBasicInfo result. It posts a notice task when the id is
 * empty or the status is 7. Otherwise it builds a group message through the fragment and sends it
 * with ChatMessageManager. Every other mode posts the raw result to SendMessagesTask through
 * MainHandler.
 */
package app.listeners2;

import android.text.TextUtils;

import app.ads.query.ChatMessageManager;
import app.async.MainHandler;
import app.checklist.AppStats;
import app.media2.ResultCallback;
import app.splash.TaskRunnable;
import app.ui8.ShareFragment;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;

import org.json.JSONException;

public final class ListenerCallback implements ResultCallback {

    public final ShareFragment host;

    public final int mode;

    public ListenerCallback(ShareFragment fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public final void onResult(int what, Object object) {
        switch (mode) {
            case 0: {
                // Only what == 1 with a LegionBasicInfo payload is handled; every other result in
                // mode 0 is dropped without any callback.
                if (what == 1 && object != null && object instanceof LegionBasicInfo) {
                    LegionBasicInfo basicInfo = (LegionBasicInfo) object;
                    // The empty-id check comes first, so a result with an empty id never reaches
                    // the status check.
                    if (TextUtils.isEmpty(basicInfo.legionId)) {
                        MainHandler.post2(AppStats.emptyIdTask);
                        return;
                    }
                    if (basicInfo.status == 7) {
                        MainHandler.post2(TaskRunnable.showToast);
                        return;
                    }
                    GroupMsg messageBean = null;
                    // A JSONException leaves messageBean null, so nothing is sent and nothing is
                    // posted.
                    try {
                        messageBean = host.buildGroupMsg(basicInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (messageBean != null) {
                        UserInfo userInfo = new UserInfo();
                        // The recipient UserInfo carries only type 2, and a ByteMixer built with
                        // the fragment is passed as the third argument.
                        userInfo.type = 2;
                        ChatMessageManager.getInstance().sendMessage(messageBean, userInfo, new ByteMixer(host));
                        MainHandler.post2(com.applovin.impl.sdk.a0_2.n);
                    }
                }
                break;
            }
            default: {
                // The what code and the object are passed on unchanged, together with the
                // fragment.
                MainHandler.post2(new SendMessagesTask(host, what, object));
                break;
            }
        }
    }
}

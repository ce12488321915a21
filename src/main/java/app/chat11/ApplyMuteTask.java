/*
 * Runnable that hands a result code to GroupNoticeAdapter when run: code 1 replies to the join request
 * with the flag false.
 */
package app.chat11;

import com.app.immsg.msg.BaseNotificationMsgContent;

public class ApplyMuteTask implements Runnable {
    public final GroupNoticeAdapter adapter;
    public final int type;
    public final BaseNotificationMsgContent content;

    public ApplyMuteTask(GroupNoticeAdapter groupNoticeAdapter, int i, BaseNotificationMsgContent baseNotificationMsgContent) {
        adapter = groupNoticeAdapter;
        type = i;
        content = baseNotificationMsgContent;
    }

    @Override
    public void run() {
        int i = type;
        // Every other code, of any value, is passed to showErrorToast unchanged.
        if (i == 1) {
            GroupNoticeAdapter.replyJoinRequest(adapter, content, false);
        } else {
            GroupNoticeAdapter.showErrorToast(adapter, i);
        }
    }
}

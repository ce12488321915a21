/*
 * Runnable that hands a result code to GroupNoticeAdapter: code 1 replies to the join request with the
 * flag false, and any other code goes to showErrorToast.
 */
package app.chat11;

import com.app.immsg.msg.BaseNotificationMsgContent;

public class ApplyMuteTask2 implements Runnable {
    public final GroupNoticeAdapter adapter;
    public final int type;
    public final BaseNotificationMsgContent content;

    public ApplyMuteTask2(GroupNoticeAdapter groupNoticeAdapter, int i, BaseNotificationMsgContent baseNotificationMsgContent) {
        adapter = groupNoticeAdapter;
        type = i;
        content = baseNotificationMsgContent;
    }

    @Override
    public void run() {
        int i = type;
        // JoinResultCallback posts this task only with code 1.
        if (i == 1) {
            GroupNoticeAdapter.replyJoinRequest(adapter, content, false);
        } else {
            GroupNoticeAdapter.showErrorToast(adapter, i);
        }
    }
}

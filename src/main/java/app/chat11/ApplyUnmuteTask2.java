/*
 * Runnable that hands a result code to GroupNoticeAdapter: code 1 replies to the join request with the
 * flag true, and any other code goes to showErrorToast.
 */
package app.chat11;

import com.app.immsg.msg.BaseNotificationMsgContent;

public class ApplyUnmuteTask2 implements Runnable {
    public final GroupNoticeAdapter adapter;
    public final int type;
    public final BaseNotificationMsgContent content;

    public ApplyUnmuteTask2(GroupNoticeAdapter groupNoticeAdapter, int i, BaseNotificationMsgContent baseNotificationMsgContent) {
        adapter = groupNoticeAdapter;
        type = i;
        content = baseNotificationMsgContent;
    }

    @Override
    public void run() {
        int i = type;
        // GroupActionListener posts this task with code 1 on one path and with any returned code
        // on the other, so both branches can run.
        if (i == 1) {
            GroupNoticeAdapter.replyJoinRequest(adapter, content, true);
        } else {
            GroupNoticeAdapter.showErrorToast(adapter, i);
        }
    }
}

/*
 * Runnable that hands a result code to GroupNoticeAdapter when run: code 1 replies to the join request
 * with the flag true.
 */
package app.chat11;

import com.app.immsg.msg.BaseNotificationMsgContent;

public class ApplyUnmuteTask implements Runnable {
    public final GroupNoticeAdapter adapter;
    public final int type;
    public final BaseNotificationMsgContent content;

    public ApplyUnmuteTask(GroupNoticeAdapter groupNoticeAdapter, int i, BaseNotificationMsgContent baseNotificationMsgContent) {
        adapter = groupNoticeAdapter;
        type = i;
        content = baseNotificationMsgContent;
    }

    @Override
    public void run() {
        int i = type;
        // Every other code, of any value, is passed to showErrorToast unchanged.
        if (i == 1) {
            GroupNoticeAdapter.replyJoinRequest(adapter, content, true);
        } else {
            GroupNoticeAdapter.showErrorToast(adapter, i);
        }
    }
}

/*
 * Handles a leaderboard system message for a live room. If the room is alive and the board flip
 * view allows it, the task compares board statuses. On a status change it sends a tip with the
 * current status; otherwise a message of type 1 makes the room reload its room info.
 */
package app.live.callback2;

import app.crash.ViewUtils;
import app.leaderboard.BoardFlipView;
import app.livechat.AbstractLiveChatFragment;

import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.msg.SystemMsgContent;
import com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter;

import java.nio.charset.StandardCharsets;

public class LeaderBoardTipTask implements Runnable {

    public final AbstractLiveChatFragment room;
    public final SystemMsgContent content;

    public LeaderBoardTipTask(AbstractLiveChatFragment fragment, SystemMsgContent systemMsgContent) {
        room = fragment;
        content = systemMsgContent;
    }

    @Override
    public void run() {
        // Stops at once if the hosting activity is gone.
        if (!room.isActivityAlive()) {
            return;
        }
        LearerBoardRankPresenter presenter = room.leaderBoardRankPresenter;
        if (presenter != null) {
            BoardFlipView flipView = presenter.flipView;
            // A flip view with its switch off stops the task; a missing presenter or view lets it
            // continue.
            if (flipView != null && !flipView.switchOn) {
                return;
            }
        }
        LeaderBoardInfo info = room.leaderBoardInfo;
        // A tip is sent when the current board has ended but the message status is not 1, or when
        // the board is still running and the message status differs. Example: current status 2 not
        // ended, message status 3, so the tip is sent. With no current board info, only the type
        // check below runs.
        if (info != null && (info.isEnded() && content.getLeaderBoardInfo().status != 1 ||
                !room.leaderBoardInfo.isEnded() && room.leaderBoardInfo.status != content.getLeaderBoardInfo().status)) {
            // XOR with a repeating two-byte key
            byte[] tagBytes = new byte[]{118, -123, 127};
            byte[] tagKey = new byte[]{53, -64};
            int j = 0;
            for (int i = 0; i < tagBytes.length; i++) {
                if (j >= tagKey.length) {
                    j = 0;
                }
                tagBytes[i] ^= tagKey[j];
                j++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();

            byte[] arr = new byte[]{-77, -40, -114, -45, -65, -45, -75, -64, -71, -28, -67, -40, -73, -27, -91, -59, -88, -45, -79, -5, -81, -47, -4, -37, -112, -45, -67, -46, -71, -60, -98, -39, -67, -60, -72, -1, -78, -48, -77, -104, -82, -41, -78, -35, -120, -49, -84, -45, -4, -117, -4};
            byte[] key = new byte[]{-36, -74};
            int k = 0;
            for (int i = 0; i < arr.length; i++) {
                if (k >= key.length) {
                    k = 0;
                }
                arr[i] ^= key[k];
                k++;
            }
            String str = new String(arr, StandardCharsets.UTF_8);

            // The tip carries the room's current status, not the message's.
            ViewUtils.appendAndSend(sb.append(str), room.leaderBoardInfo.status, tag);
            // Returning here means a status-change tip never also triggers a room-info reload.
            return;
        }
        // Only type 1 messages request room info, passing 1.
        if (content.getMsgType() == 1) {
            room.requestRoomInfo(1);
        }
    }

}

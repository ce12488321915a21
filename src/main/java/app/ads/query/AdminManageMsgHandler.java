/*
 * Applies a host's microphone-management message to the seats of the current group voice room. The
 * message's uid selects another user's seat, or, when isMyself() is true, the local user's own mic
 * state and seat. The chosen mic state is written and onSeatUpdated is called so the seat can be
 * redrawn.
 */
package app.ads.query;

import android.text.TextUtils;

import api.request.RedPacketDialog;

import app.vcall.panel.AudioSeatControl;
import app.chat.audio.GroupVcallUser;
import app.dialog22.LetterGroupDialog;
import logging.LogUtil;

import com.app.immsg.msg.AdminManageMsgContent;

import java.util.ArrayList;

/**
 * 在群语音中，接受主持人管理所有人员麦位管理信息
 */
public class AdminManageMsgHandler {

    public RedPacketDialog messenger;
    public LetterGroupDialog session;
    /**
     * Only this field is read by handleAdminManageMsg; while it is null or its joined flag is
     * false, every message is ignored.
     */
    public AudioSeatControl room;


    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, giving one shared
     * handler.
     */
    public static class SingletonHolder {
        public static final AdminManageMsgHandler INSTANCE = new AdminManageMsgHandler();
    }


    public void handleAdminManageMsg(final AdminManageMsgContent adminMsg) {
        AudioSeatControl current = this.room;
        if (current == null || !current.joined)
            return;
        if (adminMsg == null)
            return;
        // A null or empty seat list ends handling early, even when the message is about the local
        // user.
        ArrayList<GroupVcallUser> seats = current.seats;
        if (seats == null || seats.isEmpty())
            return;

        // opinion 1 keeps state 1, anything else becomes state 2
        int state = adminMsg.opinion == 1 ? 1 : 2;
        LogUtil.log(adminMsg.toString(), false);
        // For another user, only the first seat whose uid equals adminMsg.uid is changed and
        // redrawn; if no seat matches, nothing is changed.
        if (!adminMsg.isMyself()) {
            for (int i = 0; i < current.seats.size(); i++) {
                if (TextUtils.equals(adminMsg.uid, current.seats.get(i).uid)) {
                    current.seats.get(i).micState = state;
                    current.onSeatUpdated(i, current.seats.get(i));
                    // Granting another user state 1 refreshes the local mic only when the local
                    // mic state is not 0.
                    if (state == 1 && current.myMicState != 0) {
                        current.refreshMicState();
                    }
                    return;
                }
            }
            return;
        }
        // The local state is stored even when the user holds no seat; the seat entry changes only
        // if hasMySeat() is true, and only state 2 triggers a refresh.
        current.myMicState = state;
        if (current.hasMySeat()) {
            GroupVcallUser seat = current.seats.get(current.mySeat);
            seat.micState = state;
            current.onSeatUpdated(current.mySeat, seat);
        }
        if (state == 2) {
            current.refreshMicState();
        }
    }
}

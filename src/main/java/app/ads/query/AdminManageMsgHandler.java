package app.ads.query;

import android.text.TextUtils;

import api.request.RedPacketDialog;

import app.chat.audio.GroupVcallFragment;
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
    public GroupVcallFragment room;


    public static class SingletonHolder {
        public static final AdminManageMsgHandler INSTANCE = new AdminManageMsgHandler();
    }


    public void handleAdminManageMsg(final AdminManageMsgContent adminMsg) {
        GroupVcallFragment current = this.room;
        if (current == null || !current.active)
            return;
        if (adminMsg == null)
            return;
        ArrayList<GroupVcallUser> seats = current.seatList;
        if (seats == null || seats.isEmpty())
            return;

        // opinion 1 keeps state 1, anything else becomes state 2
        int state = adminMsg.opinion == 1 ? 1 : 2;
        LogUtil.log(adminMsg.toString(), false);
        if (!adminMsg.isMyself()) {
            for (int i = 0; i < current.seatList.size(); i++) {
                if (TextUtils.equals(adminMsg.uid, current.seatList.get(i).uid)) {
                    current.seatList.get(i).micState = state;
                    current.updateSeat(i, current.seatList.get(i));
                    if (state == 1 && current.myMicState != 0) {
                        current.refreshMicState();
                    }
                    return;
                }
            }
            return;
        }
        current.myMicState = state;
        if (current.hasMySeat()) {
            GroupVcallUser seat = current.seatList.get(current.mySeatIndex);
            seat.micState = state;
            current.updateSeat(current.mySeatIndex, seat);
        }
        if (state == 2) {
            current.refreshMicState();
        }
    }
}

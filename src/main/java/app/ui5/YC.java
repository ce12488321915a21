package app.ui5;

import android.text.TextUtils;

import com.sobot.chat.api.model.SobotMsgCenterModel;

import java.util.ArrayList;
import java.util.List;

import app.push3.SobotPushReceiver;

/**
 * The customer-service message centre: one entry per app key, the latest first. Its receiver
 * brings each entry's last message and unread count up to date.
 */
public class YC {
    public final List<SobotMsgCenterModel> msgCenterList = new ArrayList<>();

    public class MsgCenterReceiver extends SobotPushReceiver {
        public final YC outer = YC.this;

        @Override
        public void onLastMessageUpdated(SobotMsgCenterModel model) {
            String appKey = model.getInfo() != null ? model.getInfo().getApp_key() : null;
            for (int i = 0; i < outer.msgCenterList.size(); i++) {
                SobotMsgCenterModel entry = outer.msgCenterList.get(i);
                if (entry.getInfo() != null && TextUtils.equals(appKey, entry.getInfo().getApp_key())) {
                    outer.msgCenterList.remove(i);
                    break;
                }
            }
            outer.msgCenterList.add(0, model);
        }
    }
}

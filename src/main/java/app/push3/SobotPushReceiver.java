/*
 * Broadcast receiver that turns two kinds of broadcast into calls of onLastMessageUpdated, after
 * first passing every intent to the analytics push helper. A push-message broadcast of type 202
 * finds the message-center entry whose app key matches the push's app ID. It stamps that entry
 * with the current time, copies the answer text and raises its unread count by one. A last-message
 * broadcast forwards the model it carries directly. Missing extras, a null model or an empty app
 * key end handling without a callback.
 */
package app.push3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sobot.chat.api.model.SobotMsgCenterModel;
import com.sobot.chat.api.model.ZhiChiPushMessage;

import app.ui5.YC;

import java.util.Calendar;
import java.util.List;

public abstract class SobotPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context,
                intent);

        if ("com.sobot.chat.receive.message".equals(
                intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;

            ZhiChiPushMessage msgPush = (ZhiChiPushMessage) bundle
                    .getSerializable(
                            "zhichi_push_message");
            if (msgPush == null || TextUtils.isEmpty(msgPush.getAppId())) {
                return;
            }

            if (202 == msgPush.getType()) {
                // Casting this to YC.MsgCenterReceiver means the type-202 branch depends on the
                // receiver being that subclass, since it reads that subclass's list of entries.
                List<SobotMsgCenterModel> models = ((YC.MsgCenterReceiver) this).outer.msgCenterList;
                if (models == null) return;

                // Linear search for the first entry that has non-null info and an app key equal to
                // the push app ID. The index ends equal to size when nothing matches, and the next
                // check then returns.
                int index = 0;
                while (index < models.size()) {
                    if (models.get(index).getInfo() == null
                            || !msgPush.getAppId().equals(models.get(index).getInfo().getApp_key())) {
                        ++index;
                    } else {
                        break;
                    }
                }
                if (index == models.size()) return;

                // 此处取系统时间
                models.get(index).setLastDateTime("" + Calendar.getInstance().getTime().getTime());
                if (msgPush.getAnswer() != null) {
                    models.get(index).setLastMsg(msgPush.getAnswer().getMsg());
                }
                // The unread count grows by one for each matching push, so 3 becomes 4. The
                // listener receives the changed list element itself, not a copy.
                models.get(index).setUnreadCount(models.get(index).getUnreadCount() + 1);
                onLastMessageUpdated(models.get(index));
            }
        } else if ("SOBOT_ACTION_UPDATE_LAST_MSG".equals(
                intent.getAction())) {
            SobotMsgCenterModel model =
                    (SobotMsgCenterModel) intent.getSerializableExtra(
                            "lastMsg");
            // Requires info and a non-empty app key, the same condition the push branch uses
            // before it calls the listener.
            if (model == null || model.getInfo() == null
                    || TextUtils.isEmpty(model.getInfo().getApp_key())) {
                return;
            }
            onLastMessageUpdated(model);
        }
    }

    /**
     * Receives either the changed list element from the push branch or the model read from the
     * intent extra.
     */
    public abstract void onLastMessageUpdated(SobotMsgCenterModel model);
}

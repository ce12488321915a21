/*
 * Handles a tap on the banner's button. It first dismisses the banner, which schedules the queue
 * to resume, then routes by notification type using the current top activity. Type 1 opens the
 * running live room with a value read from the JSON extra. Other types either open the jump link
 * in a web view or post the message on MessageBus. The click is reported to the Sensors helper in
 * every case, even when no usable activity exists.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.immsg.msg.NotificationCommonMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.event.MessageBus;
import app.live.room.LiveRoomFragment;
import app.live.room.RoomHostActivity;
import app.main.LiveRoomActivity;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PopupClickListener implements View.OnClickListener {
   public final NotificationCommonMsgContent message;
   public final NotificationPopup popup;

   public PopupClickListener(NotificationPopup popup, NotificationCommonMsgContent message) {
      this.popup = popup;
      this.message = message;
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View view) {
      // Dismissal comes before the activity check, so the banner closes even when nothing can be
      // opened.
      this.popup.dismissAndNotify();
      int type = this.message.getType();
      Activity activity = AppManager.service.getTopActivity();
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         if (type == 1) {
            String extra = this.message.getExtra();
            Intent intent = new Intent();
            String extraValue;
            if (!TextUtils.isEmpty(extra)) {
               try {
                  JSONObject object = new JSONObject(extra);
                  // The JSON key is rebuilt from bytes XOR-ed with a repeating two-byte mask. An
                  // empty extra, invalid JSON or a missing key all yield an empty string.
                  byte[] keyName = new byte[]{111, -60, 125};
                  byte[] mask = new byte[]{25, -83};
                  int index = 0;
                  int maskIndex = 0;
                  while (index < 3) {
                     if (maskIndex >= 2) {
                        maskIndex = 0;
                     }

                     keyName[index] ^= mask[maskIndex];
                     index++;
                     maskIndex++;
                  }

                  extraValue = object.optString(new String(keyName, StandardCharsets.UTF_8));
               } catch (Exception e) {
                  extraValue = "";
               }
            } else {
               extraValue = "";
            }

            // The extra value must go into the intent before openRunningLiveRoom receives it, so
            // these two calls keep this order.
            LiveRoomFragment.addLaunchExtras(intent, extraValue, 1, false);
            LiveRoomFragment.openRunningLiveRoom(activity, intent);
         } else {
            String jumpLink = this.message.getJumpLink();
            // Room host screens, and a LiveRoomActivity that is in a room and not floating,
            // receive the message on MessageBus; every other activity opens jumpLink in
            // WebViewActivity. For example, a floating LiveRoomActivity gives postEvent false and
            // opens the web page.
            if (!(activity instanceof RoomHostActivity)) {
               boolean postEvent = false;
               if (activity instanceof LiveRoomActivity) {
                  LiveRoomActivity roomActivity = (LiveRoomActivity)activity;
                  boolean floating = roomActivity.isFloating();
                  boolean inRoom = roomActivity.isInRoom();
                  postEvent = !floating && inRoom;
               }

               if (!postEvent) {
                  WebViewActivity.startWithFlag(activity, jumpLink, false);
               } else {
                  MessageBus.getInstance().post(this.message);
               }
            } else {
               MessageBus.getInstance().post(this.message);
            }
         }
      }

      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }
}

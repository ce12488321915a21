/*
 * Runs on the room's callback holder: it reports a share event with code 500, sets the room level
 * to 1, then submits a request that carries a config value taken from the room's record manager.
 * The value stays an empty string when the manager or its config is null.
 */
package app.live.ui3;

import com.component.oxen.config.OxenConfig;

import app.chat.util.ChatUtils;
import app.main.LiveRoomActivity;
import app.record.RecordManager;

public class ConfigApplyTask implements Runnable {
   public final CallbackHolder owner;

   public ConfigApplyTask(CallbackHolder owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ChatUtils.reportShareEvent(this.owner.activity.getSessionUrl(), this.owner.activity.liveType, 500, 1, "", this.owner.activity.callType);
      LiveRoomActivity.setLevel(this.owner.activity, 1);
      LiveRoomActivity room = this.owner.activity;
      RecordManager manager = room.adapterHolder;
      String value = "";
      if (manager != null) {
         OxenConfig config = manager.config;
         if (config != null) {
            value = config.r;
         }
      }

      LiveRoomActivity.submitRequest(room, 0, 0, value, "");
   }
}

/*
 * Decides what happens after an InfoLoader.InfoData lookup made before a call. A score of 1 or 2
 * opens the running live room instead, passing the loaded nickname as a launch extra. Any other
 * score starts the invite flow: a CallInviteHelper is built from the captured user, context and
 * call type plus the loaded avatar and age, and its loadPage gets the captured callback.
 */
package chat.call;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Consumer;

import app.dialog6.InfoLoader;
import app.live.room.LiveRoomFragment;

import com.misatec.data.ChatCallUserInfo;

public final class CallLaunchConsumer implements Consumer {
          public final Context context;
         public final ChatCallUserInfo userInfo;
         public final int callType;
         public final CallInviteHelper.SendCallback callback;

         public CallLaunchConsumer(Context context, ChatCallUserInfo userInfo, int callType, CallInviteHelper.SendCallback callback) {
            this.context = context;
            this.userInfo = userInfo;
            this.callType = callType;
            this.callback = callback;
         }

         @Override
         public final void accept(Object result) {
            Context context = this.context;
           com.misatec.data.ChatCallUserInfo userInfo = this.userInfo;
            int callType = this.callType;
            CallInviteHelper.SendCallback callback = this.callback;

            // The result is cast to InfoData unchecked, so any other object throws
            // ClassCastException.
            InfoLoader.InfoData data = (InfoLoader.InfoData) result;
            // Unlike the other branch, this one never invokes the callback, so a caller waiting on
            // it gets no report when the live room is opened.
            if(data.score==1 || data.score==2){
               Intent intent = new Intent();
               LiveRoomFragment.addLaunchExtras(intent, data.getNickname(), 28, false);
               LiveRoomFragment.openRunningLiveRoom(context, intent);
            }else {
               new CallInviteHelper(userInfo, context, callType, data.avatar, data.age).loadPage(callback);
            }
         }
}

/*
 * Turns the InfoLoader.InfoData result of an info lookup into the next step of a call invite. A
 * score of 1 or 2 ends the flow and hands the loaded data to the send callback. Any other score
 * builds a CallInviteHelper from the captured user, context and call type plus the loaded avatar
 * and age, then runs its loadPage with the same callback.
 */
package chat.call;

import android.content.Context;

import androidx.core.util.Consumer;

import app.dialog6.InfoLoader;

import com.misatec.data.ChatCallUserInfo;

public final class CallCallbackConsumer implements Consumer {
         public final CallInviteHelper.SendCallback callback;
         public final ChatCallUserInfo userInfo;
         public final Context context;
         public final int callType;

         public CallCallbackConsumer(CallInviteHelper.SendCallback callback, ChatCallUserInfo userInfo, Context context, int callType) {
            this.callback = callback;
            this.userInfo = userInfo;
            this.context = context;
            this.callType = callType;
         }

         @Override
         public final void accept(Object result) {
            CallInviteHelper.SendCallback callback = this.callback;
           com.misatec.data.ChatCallUserInfo userInfo = this.userInfo;
            Context context = this.context;
            int callType = this.callType;

            // The result arrives as a raw Object and is cast without a check, so anything other
            // than InfoData throws ClassCastException here.
            InfoLoader.InfoData data = (InfoLoader.InfoData) result;
            if(data.score==1 || data.score==2){
               // A null callback silently drops the result on this path. Scores such as 0 or 3 go
               // to the else branch instead.
               if(callback!=null)callback.onSuccess(data);
               return;
            }else {
               new CallInviteHelper(userInfo, context, callType, data.avatar, data.age).loadPage(callback);
            }
         }
}

/*
 * Checks an InfoLoader.InfoData result before fetching a call page. A score of 1 or 2 reports
 * error code 40813 through the PageCallback. Any other score builds a CallInviteHelper and, when
 * user info is present, sends a UserInfoRequest through the shared HttpManager. The reply goes to
 * a CallResultCallback bound to that helper, the callback and the video flag.
 */
package chat.call;

import android.content.Context;

import androidx.core.util.Consumer;

import app.crypto.XorCodec;
import app.crypto.Strings;
import app.dialog6.InfoLoader;
import app.net.request7.UserInfoRequest;

import com.beldetia.common.http.HttpManager;
import com.misatec.data.ChatCallUserInfo;

public final class CallRequestConsumer implements Consumer {
         public final CallInviteHelper.PageCallback callback;
         public final ChatCallUserInfo userInfo;
         public final Context context;
         public final int callType;
         public final boolean video;

         public CallRequestConsumer(CallInviteHelper.PageCallback callback, ChatCallUserInfo userInfo, Context context, int callType, boolean video) {
            this.callback = callback;
            this.userInfo = userInfo;
            this.context = context;
            this.callType = callType;
            this.video = video;
         }

         @Override
         public final void accept(Object result) {
            CallInviteHelper.PageCallback callback = this.callback;
                 ChatCallUserInfo userInfo = this.userInfo;
                 Context context = this.context;
                 int callType = this.callType;
                 boolean video = this.video;


            InfoLoader.InfoData data = (InfoLoader.InfoData) result;
            // The callback is used here without a null check, so callers must pass a non-null
            // PageCallback whenever the score can be 1 or 2.
            if(data.score==1 || data.score==2){
               callback.onError(40813);
            }else {
              CallInviteHelper helper = new CallInviteHelper(userInfo, context, callType, data.avatar, data.age);
                // With null userInfo no request is sent and the callback is never called, so a
                // caller waiting on it gets no reply. The helper built above is then simply
                // discarded.
                if (userInfo != null) {
                    // obfuscated strings, decoded and discarded
                    byte[] encoded = {};
                    XorCodec codec = Strings.decoderC;
                    codec.decode(encoded, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    // The page index comes from the freshly built helper, so each request starts
                    // from whatever page index CallInviteHelper holds right after construction.
                    int pageIndex = helper.pageIndex;
                    // The user id, price and vip fields of userInfo go into the request together
                    // with the captured call type.
                    UserInfoRequest request = new UserInfoRequest(userInfo.userId, userInfo.price, callType, pageIndex, userInfo.vip, new CallResultCallback(helper, callback, video));
                    HttpManager.getInstance().execute(request);
                }
            }
         }
}

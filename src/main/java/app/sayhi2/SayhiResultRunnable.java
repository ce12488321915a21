/*
 * Finishes a say-hi reply on the UI thread. A null result is dropped, and only a SayhiTypeInfo
 * result is handled. With code 1 it saves a local chat message to the target user with a default
 * greeting, shows a notice and reports success. With any other code it shows the limit notice when
 * the invite count has reached the area maximum, then reports failure. The caller's callback is
 * skipped when null.
 */
package app.sayhi2;

import android.text.TextUtils;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.navigation.SessionManager;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.plusme.live.R;

import java.util.Objects;

public class SayhiResultRunnable implements Runnable {

   public final SayhiResultCallback resultCallback;

   public final Object result;
   public final int code;

   public SayhiResultRunnable(SayhiResultCallback callback, Object object, int result) {
      super();
      this.resultCallback = callback;
      this.result = object;
      this.code = result;
   }

   @Override
   public void run() {
      String text;
      if (result == null) {
         return;
      }
      if(result instanceof SayhiTypeInfo) {
         // Both counts are read first so the failure branch can compare them. With a maximum of 5,
         // an invited count of 5 shows the limit notice and 4 does not.
         int maxInvited =((SayhiTypeInfo)result).getArea_reguser_invite_count();
         int reg_nums = ((SayhiTypeInfo)result).getReguser_invited_count();
         if(code==1) {
            text = "";
            // text has just been set to the empty string, so the greeting always comes from the
            // string resource.
            if(TextUtils.isEmpty(text)){
               text = ResourceProvider.getInstance().getString(R.string.dwv);
            }
            SayhiResultCallback outer = resultCallback;

            NewUserInfo info = outer.info;
            // If there is no session, requireNonNull throws before any message is built.
            Objects.requireNonNull(SessionManager.getInstance().session);
            final SessionRequest request = new SessionRequest(UserManager.instance.getToken(), info.getUid(), text, 28, "", 1,1);
            // Both timestamps come from the local clock; serverTime is also passed to PureMsg as
            // the message time.
            request.expiry = System.currentTimeMillis();
            request.serverTime = System.currentTimeMillis();
            // Builds the UserInfo from the target user's name, face and uid, with the greeting
            // stored as alias.
            UserInfo userInfo = new UserInfo();
            userInfo.account = info.getUname();
            userInfo.avatarUrl = info.getFace();
            userInfo.alias = text;
            userInfo.userId = info.getUid();

            // The container must be a ChatListener, or the cast on the next line throws before the
            // notice or the callback runs.
            final PureMsg pureMsg = new PureMsg(request, userInfo, 262, request.serverTime);
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(pureMsg);
            ViewUtils.showMessage(R.string.dxb, AppManager.application, 0);
            SayhiCallback resultListener = resultCallback.callback;
            if (resultListener != null) {
               resultListener.onResult((SayhiTypeInfo) result, true);
            }
         }else {
            SayhiCallback resultListener2 = resultCallback.callback;
            // In the failure branch, the limit check and its notice run only when a callback is
            // set.
            if(resultListener2!=null) {
               //打招呼次数已达上限
               if(reg_nums >= maxInvited) {
                  ViewUtils.showMessage(R.string.iri, AppManager.application, 0);
               }
               resultListener2.onResult((SayhiTypeInfo)result,false);
            }
         }
      }
   }
}

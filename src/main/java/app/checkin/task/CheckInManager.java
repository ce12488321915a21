/*
 * Keeps per-user check-in state in Preferences and sends check-in and user-info requests through
 * the shared HttpManager. The count keys join a prefix decoded in place with the current token
 * from UserManager, and the flag and date helpers also receive that token, so each account keeps
 * its own values. recordCheckInDate and reportCheckIn store today's date string, and
 * isCheckedToday compares the stored value against a freshly built one. requestCheckIn saves the
 * date only after the server answers with code 1 and a CheckInResult. Nothing is cached, so every
 * call reads the preferences again.
 */
package app.checkin.task;

import android.text.TextUtils;

import app.session.UserManager;

import app.dialog3.CommonHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.checkin.presenter.info.CheckInResult;

import app.live.ui2.UiUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import app.util.CryptoTables;
import crypto.CryptoData;
import app.chat11.CommonHelpers;
import app.support2.Preferences;
import app.chat.listener2.ViewUtils;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.connection.FileLogger;
import app.net.request10.CheckInRequest;
import app.net.request10.UserInfoRequest;

public class CheckInManager {
   public static final int DEFAULT_MODE;
   public boolean checked = false;

   static {
      DEFAULT_MODE = 0;
      byte[] data = new byte[0];
      byte[] key = new byte[]{-128, -52};
      int length = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while(i < length) {
         if(j >= keyLength) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      new String(data, charset);
   }

   /**
    * The argument is not stored, which is why Holder can pass null.
    */
   public CheckInManager(ViewUtils viewUtils) {
   }

   /**
    * Reads the per-user counter that storeCount writes and commitCheckIn resets, returning 0 when
    * nothing is stored for the current token.
    */
   public static int getStoredCount() {
      Preferences prefs = Preferences.getInstance(AppManager.application);
      StringBuilder builder = new StringBuilder();
      byte[] data = new byte[0];
      byte[] key = new byte[]{80, -69};
      int length = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      // Each byte is XORed with key[j], and j wraps to 0 after the key's last byte, so byte 0 uses
      // key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
      while(i < length) {
         if(j >= keyLength) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // The token follows the prefix, so a different logged-in user reads a separate counter.
      return prefs.getInt(builder.append(new String(data, charset)).append(UserManager.instance.getToken()).toString(), 0);
   }

   /**
    * The answer is whatever CommonHelpers.appendAndTest returns for this prefix and token, with
    * false passed as its last argument.
    */
   public static boolean isCheckInFlagSet() {
      Preferences prefs = Preferences.getInstance(AppManager.application);
      String token = UserManager.instance.getToken();
      StringBuilder builder = CommonHelper.newBuilderFor(prefs);
      byte[] data = new byte[0];
      byte[] key = new byte[]{68, -21};
      int i = 0;
      int j = 0;
      while(i < 19) {
         if(j >= 2) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      return CommonHelpers.appendAndTest(builder, new String(data, charset), token, prefs, false);
   }

   /**
    * Stores the flag through the helper and then clears the counter.
    */
   public static void commitCheckIn(boolean flag) {
      Preferences prefs = Preferences.getInstance(AppManager.application);
      String token = UserManager.instance.getToken();
      StringBuilder builder = CommonHelper.newBuilderFor(prefs);
      byte[] data = new byte[0];
      byte[] key = new byte[]{62, -69};
      int i = 0;
      int j = 0;
      while(i < 19) {
         if(j >= 2) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      CommonHelper.appendAndSendFlag(builder, new String(data, charset), token, prefs, flag);
      // Because the reset follows the write, the next getStoredCount for this token returns 0.
      storeCount(0);
   }

   /**
    * Must build its key exactly as getStoredCount does, or the stored values would never be read
    * back.
    */
   public static void storeCount(int count) {
      Preferences prefs = Preferences.getInstance(AppManager.application);
      StringBuilder builder = new StringBuilder();
      byte[] data = new byte[0];
      byte[] key = new byte[]{33, -113};
      int length = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while(i < length) {
         if(j >= keyLength) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // putInt replaces any earlier value under the same key, so the latest count is kept.
      prefs.putInt(builder.append(new String(data, charset)).append(UserManager.instance.getToken()).toString(), count);
   }

   /**
    * Saves today's date for the current user through the helper and then writes a log event whose
    * message contains that date.
    */
   public void reportCheckIn() {
      // All three date methods call formatDatePart with identical arguments, so stored and
      // compared strings share one format.
      String date = UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
      Preferences prefs = Preferences.getInstance(AppManager.application);
      String token = UserManager.instance.getToken();
      StringBuilder builder = CommonHelper.newBuilderFor(prefs);
      byte[] data = new byte[0];
      byte[] key = new byte[]{-56, -94};
      int i = 0;
      int j = 0;
      while(i < 33) {
         if(j >= 2) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      CommonHelpers.appendAndCall(builder, new String(data, charset), token, prefs, date);
      byte[] tagData = new byte[0];
      CryptoData codec = CryptoTables.tableL;
      String tag = codec.decode(tagData, new byte[0]);
      StringBuilder message = new StringBuilder();
      app.text.TextBuilder.appendXorText(codec, new byte[0], new byte[0], message, date);
      // The tag and the text around the date are decoded from CryptoTables.tableL before being
      // logged.
      FileLogger.logEvent(tag, message.append(codec.decode(new byte[0], new byte[0])).toString());
   }

   /**
    * True only when the stored string equals today's; "" is passed to the lookup as its fallback
    * value.
    */
   public boolean isCheckedToday() {
      String date = UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
      Preferences prefs = Preferences.getInstance(AppManager.application);
      String token = UserManager.instance.getToken();
      StringBuilder builder = CommonHelper.newBuilderFor(prefs);
      byte[] data = new byte[0];
      byte[] key = new byte[]{6, -42};
      int i = 0;
      int j = 0;
      while(i < 21) {
         if(j >= 2) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // TextUtils.equals tolerates null on either side instead of throwing.
      return TextUtils.equals(CommonHelpers.appendAndQuery(builder, new String(data, charset), token, prefs, ""), date);
   }

   /**
    * Writes today's date for the current user; requestCheckIn calls it after a successful
    * check-in.
    */
   public void recordCheckInDate() {
      String date = UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
      Preferences prefs = Preferences.getInstance(AppManager.application);
      String token = UserManager.instance.getToken();
      StringBuilder builder = CommonHelper.newBuilderFor(prefs);
      byte[] data = new byte[0];
      byte[] key = new byte[]{70, -58};
      int i = 0;
      int j = 0;
      while(i < 21) {
         if(j >= 2) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      CommonHelpers.appendAndCall(builder, new String(data, charset), token, prefs, date);
   }

   public void requestCheckIn(final ResultCallback callback) {
      CheckInRequest request = new CheckInRequest(new ResultCallback() {
         @Override
         public void onResult(int code, Object data) {
            // Success needs both code 1 and a CheckInResult payload; code 1 with any other payload
            // takes the failure path.
            if(code == 1 && data instanceof CheckInResult) {
               callback.onResult(1, data);
               // The caller's callback runs first, so isCheckedToday read inside that callback
               // still sees the previous date; the date is written through Holder.INSTANCE, not
               // this.
               CheckInManager.Holder.INSTANCE.recordCheckInDate();
            } else {
               // Failures are reported as 2 but keep the original data, and the log line records
               // the raw code and data.
               callback.onResult(2, data);
               byte[] tagData = new byte[0];
               CryptoData codec = CryptoTables.tableL;
               FileLogger.logEvent(codec.decode(tagData, new byte[0]), codec.decode(new byte[0], new byte[0]) + code + codec.decode(new byte[0], new byte[0]) + data);
            }

         }
      });
      HttpManager.getInstance().execute(request);
   }

   public void requestUserInfo(ResultCallback callback) {
      // CheckInResultForwarder reduces the response to 1 with CheckInData or 2 with null.
      UserInfoRequest request = new UserInfoRequest(new CheckInResultForwarder(this, callback));
      HttpManager.getInstance().execute(request);
   }

   // Runs a check-in job; the requests it sends go out on the HTTP layer's own threads.
   public void runTask(Runnable task) {
      // run() executes on the caller's thread and finishes before runTask returns.
      task.run();
   }

   /**
    * Declares no methods; CheckInRequestCallback casts it to UserTaskCallback before each use.
    */
   public interface Listener {
   }

   /**
    * INSTANCE is created when Holder is first initialised, not when CheckInManager is loaded.
    */
   public static final class Holder {
      public static final CheckInManager INSTANCE = new CheckInManager((ViewUtils)null);
   }
}

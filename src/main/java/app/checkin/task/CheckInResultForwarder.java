/*
 * Reduces a user-info response to two outcomes: code 1 with CheckInData passes through unchanged,
 * and anything else becomes 2 with null. Failures are also logged with the original code and data.
 */
package app.checkin.task;

import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.checkin2.CheckInData;
import app.util.CryptoTables;
import crypto.CryptoData;

public class CheckInResultForwarder implements ResultCallback {
   public final ResultCallback callback;

   /**
    * The manager argument is not kept.
    */
   public CheckInResultForwarder(CheckInManager manager, ResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onResult(int code, Object data) {
      if(code == 1 && data instanceof CheckInData) {
         this.callback.onResult(1, data);
      } else {
         // The callback hears of the failure before the log entry is written.
         this.callback.onResult(2, (Object)null);
         byte[] tagData = new byte[0];
         CryptoData codec = CryptoTables.tableL;
         FileLogger.logEvent(codec.decode(tagData, new byte[0]), codec.decode(new byte[0], new byte[0]) + code + codec.decode(new byte[0], new byte[0]) + data);
      }

   }
}

/*
 * Adapts a ResultCallback onto an Android Handler. Each onResult call is packaged as a Message
 * with the fixed what code, the result code in arg1 and the result object in obj, then queued to
 * run on the handler's thread.
 */
package app.messaging;

import android.os.Handler;
import android.os.Message;

import app.media2.ResultCallback;

public class HandlerMessenger implements ResultCallback
{
   // ******************************************************************************
   // members
   public final Handler handler;
   public final int     what;

   // ==============================================================================
   // public methods
   public HandlerMessenger(Handler handler, int what)
   {
      this.handler = handler;
      this.what = what;
   }

   @Override
   public void onResult(int resultCode, Object result)
   {
      // obtainMessage takes a Message from the shared pool with its target already set to this
      // handler, so sendMessage needs no further setup.
      Message msg = handler.obtainMessage();
      msg.what = this.what;
      msg.arg1 = resultCode;
      msg.obj = result;

      handler.sendMessage(msg);
   }
}

/*
 * LiveData observers over ResultInfo values, selected by kind. Kinds 0 and 2 start the shared
 * timer from a successful status payload. Kind 1 only reads the result code.
 */
package app.timer.state;

import androidx.lifecycle.Observer;

import app.request17.StatusRequest;
import app.guard.ResultInfo;
import app.live.chat.RechargeActivity;

public final class TimerEventObserver implements Observer {
   public static final TimerEventObserver TIMER_START_OBSERVER = new TimerEventObserver(0);
   public static final TimerEventObserver LOG_OBSERVER = new TimerEventObserver(1);
   public static final TimerEventObserver LEGACY_TIMER_OBSERVER = new TimerEventObserver(2);
   public final int kind;

   public TimerEventObserver(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      case 0: {
         ResultInfo result = (ResultInfo)value;
         // Only code 1 with a StatusInfo payload starts the timer; any other result leaves the
         // timer as it is.
         if (result.code == 1) {
            Object payload = result.payload;
            if (payload instanceof StatusRequest.StatusInfo) {
               StatusRequest.StatusInfo info = (StatusRequest.StatusInfo)payload;
               // info.type is taken as seconds and turned into milliseconds, so 30 becomes 30000.
               // info.enabled decides whether the timer runs or is switched off.
               TimerStateManager.SingletonHolder.INSTANCE.startTimer(info.enabled, info.type * 1000L);
            }
         }
         break;
      }
      case 1: {
         int code = ((ResultInfo)value).code;
         break;
      }
      default: {
         ResultInfo result = (ResultInfo)value;
         String logTag = RechargeActivity.LOG_TAG;
         if (result.code == 1) {
            Object payload = result.payload;
            if (payload instanceof StatusRequest.StatusInfo) {
               StatusRequest.StatusInfo info = (StatusRequest.StatusInfo)payload;
               TimerStateManager.SingletonHolder.INSTANCE.startTimer(info.enabled, info.type * 1000L);
            }
         }
      }
      }

   }
}

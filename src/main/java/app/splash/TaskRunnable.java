/*
 * One Runnable class runs eight unrelated jobs, chosen by the integer stored in each shared static
 * instance and dispatched by a switch in run. Id 0 releases the splash completion listeners, 1
 * deletes the image temp directory, 2 stops a live session and cancels a pending call, 3 to 6
 * forward to library entry points, and any other id shows a toast. The static instances are the
 * handles callers use; TaskCompleteListener posts finishPending to the main thread.
 */
package app.splash;

import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.plusme.live.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.download4.ImageCache;
import app.error2.SessionManager;
import app.fileutil.FileUtils;
import app.player.LivePkRoomController;
import app.tasks.CompletionListener;
import app.ui8.ShareFragment;
import app.util3.ToastUtils;

public final class TaskRunnable implements Runnable {
   
   public static final TaskRunnable finishPending = new TaskRunnable(0);
   public static final TaskRunnable clearCacheDir = new TaskRunnable(1);
   public static final TaskRunnable refreshState = new TaskRunnable(2);
   public static final TaskRunnable flushUserData = new TaskRunnable(3);
   public static final TaskRunnable initPurchaseTracker = new TaskRunnable(4);
   public static final TaskRunnable loadModels = new TaskRunnable(5);
   public static final TaskRunnable scheduleAlarms = new TaskRunnable(6);
   public static final TaskRunnable showToast = new TaskRunnable(7);
   
   /**
    * Selects the branch of run. Any value outside 0 to 6 falls into the toast branch, so 7 and
    * every other number behave alike.
    */
   public final int taskId;

   public TaskRunnable(int id) {
      this.taskId = id;
   }

   @Override
   public final void run() {
      switch(this.taskId) {
         case 0: {
            AtomicInteger showCount = SplashAdController.showCount;
            // Setting showCount to 3 and draining the callbacks both happen under the showCount
            // lock, so they stay one step for any code that locks the same object.
            synchronized(showCount) {
               showCount.set(3);

               // Null entries are skipped. Each listener is called once, then the list is cleared
               // so a later run does not call it again.
               for(CompletionListener listener : SplashAdController.callbacks) {
                  if (listener != null) {
                     listener.onComplete();
                  }
               }

               SplashAdController.callbacks.clear();
               return;
            }
         }
         case 1: {
            String cacheKey = ImageCache.TAG;

            // Any failure while deleting the temp root, errors included, is only printed, so a
            // partly deleted cache never propagates to the caller.
            try {
               FileUtils.deleteRecursively(new File(ImageCache.getTempRoot()));
            } catch (Exception e) {
               e.printStackTrace();
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return;
         }
         case 2: {
            int defaultValue = SessionManager.DEFAULT_VALUE;
            // The live room is stopped first, then the call is cancelled. The cast requires
            // AppManager.service to be an AppServiceImpl and throws ClassCastException otherwise.
            LivePkRoomController.getInstance().stopLive(true);
            ((AppServiceImpl)AppManager.service).cancelAcceptCall();
            return;
         }
         case 3: {
            UserDataStore.clear();
            return;
         }
         case 4: {
            InAppPurchaseActivityLifecycleTracker.startIapLogging();
            return;
         }
         case 5: {
            ModelManager.enable();
            return;
         }
         case 6: {
            AlarmManagerSchedulerBroadcastReceiver.a();
            return;
         }
         default: {
            String shareTitle = ShareFragment.shareTitom;
            // The toast text comes from the fxk string resource, uses the application context
            // rather than an activity, and is given 2500 as its duration argument.
            ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.fxk, 2500);
         }
      }
   }
}

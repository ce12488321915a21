/*
 * Singleton completion callback that, when notified, posts the finishPending task to the main
 * thread rather than running it inline.
 */
package app.splash;

import app.tasks.CompletionListener;
import app.util.MainThreadUtil;

public final class TaskCompleteListener implements CompletionListener {
   
   public static final TaskCompleteListener instance = new TaskCompleteListener();

   @Override
   public final void onComplete() {
      String text = SplashAdController.text;
      MainThreadUtil.post(TaskRunnable.finishPending);
   }
}

/*
 * Singleton completion callback that, when notified, posts the finishPending task to the main
 * thread rather than running it inline.
 */
package app.splash;

import app.tasks.CompletionListener;
import app.async.MainHandler;

public final class TaskCompleteListener implements CompletionListener {
   
   public static final TaskCompleteListener instance = new TaskCompleteListener();

   @Override
   public final void onComplete() {
      String text = SplashAdController.text;
      MainHandler.post(TaskRunnable.finishPending);
   }
}

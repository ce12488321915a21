/*
 * Runnable that turns one permission result into the matching IPermissionRequestCallbacks call on
 * the thread it is posted to.
 */
package unity.permission;

import android.os.Build;

import com.unity3d.player.IPermissionRequestCallbacks;

public class PermissionResultRunnable implements Runnable {
   public IPermissionRequestCallbacks callbacks;
   public String permission;
   public int result;
   public boolean showRationale;

   public PermissionResultRunnable(IPermissionRequestCallbacks callbacks, String permission, int result, boolean showRationale) {
      this.callbacks = callbacks;
      this.permission = permission;
      this.result = result;
      this.showRationale = showRationale;
   }

   @Override
   public void run() {
      int result = this.result;
      // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED; any other value makes
      // no callback.
      if(result == -1) {
         // On API 30 and above every denial is reported as a plain denial. Below that, a denial
         // with no rationale to show is reported as don't-ask-again.
         if(Build.VERSION.SDK_INT >= 30 || this.showRationale) {
            this.callbacks.onPermissionDenied(this.permission);
            return;
         }

         this.callbacks.onPermissionDeniedAndDontAskAgain(this.permission);
      } else if(result == 0) {
         this.callbacks.onPermissionGranted(this.permission);
      }

   }
}

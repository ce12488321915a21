/*
 * When run, removes the activity's hidden fragment if one is still set.
 */
package app.live.ui3;

import app.main.MusicSelectActivity;

public class RemoveFragmentTask implements Runnable {
   public final MusicSelectActivity activity;

   public RemoveFragmentTask(MusicSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Skipped once the activity is finishing. commitAllowingStateLoss lets the removal go
      // through even after the activity has saved its state.
      if (this.activity.hiddenFragment != null && !this.activity.isFinishing()) {
         this.activity.getSupportFragmentManager().beginTransaction().remove(this.activity.hiddenFragment).commitAllowingStateLoss();
      }

   }
}

/*
 * Handles a result callback: for code 1 with a Profile that has both a name and an avatar URL, it
 * stores the profile on the owning activity and posts a dispatch runnable to that activity's
 * handler.
 */
package app.home2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.model5.Profile;
import app.runnable.DispatchRunnable;

public class EventListener implements ResultCallback {

   public final AnchorProfileActivity owner;

   public EventListener(AnchorProfileActivity anchorProfileActivity) {
      this.owner = anchorProfileActivity;
   }

   @Override
   public void onResult(int code, Object value) {
      // Other codes, and values that are null or not a Profile, are ignored.
      if (code == 1 && value instanceof Profile) {
         Profile profile = (Profile)value;
         if (profile != null && !TextUtils.isEmpty(profile.name) && !TextUtils.isEmpty(profile.avatarUrl)) {
            AnchorProfileActivity activity = this.owner;
            activity.pendingTagInfo = profile;
            activity.handler.post(new DispatchRunnable(this, profile, 25));
         }

      }
   }

}

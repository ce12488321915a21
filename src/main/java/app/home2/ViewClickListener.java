/*
 * Click handler that, when the owning activity has a page listener, has that listener's fragment
 * load a page with true, then reports the click to the analytics auto-track helper.
 */
package app.home2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zalbero.FollowDialogCallback;

public class ViewClickListener implements View.OnClickListener {

   public final FollowListActivity owner;

   public ViewClickListener(FollowListActivity followListActivity) {
      this.owner = followListActivity;
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View v) {
      FollowListActivity.PageListener listener = this.owner.pageListener;
      if (listener != null) {
         ((FollowDialogCallback)listener)
            .fragment.loadPage(true);
      }

      // Tracking runs whether or not a listener was set, so every click is recorded.
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
   }

}

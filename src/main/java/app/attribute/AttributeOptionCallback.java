/*
 * Acts on the option picked in the fragment's bottom sheet. Step 0 reports event 1505 and opens
 * the service with the activity, step 1 opens page 1 and reports event 2037, and step 2 reports a
 * page view; every step ends by dismissing the sheet.
 */
package app.attribute;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util.StatsReporter;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;

public class AttributeOptionCallback implements ResultCallback {
   public final MyAttributeFragmentNew fragment;

   public AttributeOptionCallback(MyAttributeFragmentNew fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onResult(int step, Object result) {
      if (step == 0) {
         StatsReporter.reportEvent(1505,"");
         // Event 1505 is reported even when the activity is gone; only the open call needs a
         // running activity.
         if ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing())) {
            AppManager.service.openWithActivity(fragment.getActivity());
         }
      }else if (step == 1) {
         if (fragment.getContext() != null) {
            AppManager.service.openPage(fragment.getContext(),1);
            StatsReporter.reportEvent(2037,"");
         }
      }else if (step == 2) {
         fragment.reportPageView();
      }
      // This runs for unknown steps too, and it needs bottomSheet to be non-null at this point.
      fragment.bottomSheet.dismiss();
   }
}

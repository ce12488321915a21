/*
 * Attaches a guard fan list from a progress result to one row of the attribute fragment's adapter,
 * then refreshes the adapter. The code acts only on step 1, and only when the activity is alive,
 * the adapter exists and the fan list is non-empty. It scans the adapter's items in order and
 * gives the list to the first mixed row whose ad slot config has index 3011.
 */
package app.attribute;

import app.ad.slot.AdSlotConfig;
import app.ad.slot.MixedResult;
import app.ad.slot.Result2;
import app.callback3.ProgressListener;
import app.renew.GuardFansInfo;
import app.renew.GuardInfos;

import com.beldetia.live.Fragment.MyAttributeAdapter;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;

import java.util.ArrayList;
import java.util.List;

public class AttributeListUpdater implements ProgressListener {
   public final MyAttributeFragmentNew fragment;
   public AttributeListUpdater(MyAttributeFragmentNew fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onProgress(int step, Object data) {
      // The cast comes before the checks, so a non-null payload of any other type throws
      // ClassCastException here; a null payload passes and is rejected on the next line.
      GuardInfos guardInfos = (GuardInfos) data;
      if (fragment.isActivityAlive() && fragment.adapter != null && step == 1 && guardInfos != null) {
         List<GuardFansInfo> fansInfos = guardInfos.getFansInfos();

         if (fansInfos != null && !fansInfos.isEmpty()) {
            MyAttributeAdapter adapter = fragment.adapter;
            List<GuardFansInfo> guardList = guardInfos.getFansInfos();

            boolean matched = false;

            // If the adapter has no items, nothing is scanned and no refresh is sent.
            if (guardList != null && adapter.items != null && !adapter.items.isEmpty()) {
               for (Result2 result2 : adapter.items) {
                  if (result2 instanceof MixedResult) {
                     MixedResult mixedResult = (MixedResult) result2;
                     if (mixedResult != null && mixedResult.hasPayload()) {
                        AdSlotConfig config = (AdSlotConfig) mixedResult.payload;
                        // matched is never reset, so the check below stops the loop at the first
                        // config with index 3011 and leaves later rows unchanged.
                        if (config != null && config.index == 3011) {
                           matched = true;
                        }

                        if (matched) {
                           // The list is cast to ArrayList and stored by reference, so
                           // getFansInfos must return an ArrayList or this throws
                           // ClassCastException.
                           mixedResult.listA = (ArrayList) guardList;
                           break;
                        }
                     }
                  }
               }

               // This refresh runs whether or not a matching row was found.
               adapter.notifyDataSetChanged();
            }
         }
      }
   }
}

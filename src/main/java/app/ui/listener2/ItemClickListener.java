/*
 * Handles a tap on a list row. It reads the tapped CommonItem, stores its subtitle2 as the
 * dialog's numeric bonus type and passes its id and title3 to setTargetUser. It then reports the
 * click to SensorsData auto-tracking.
 */
package app.ui.listener2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import api.request.RedPacketSendDialog;

import app.data.CommonItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener implements AdapterView.OnItemClickListener {
   public final RedPacketSendDialog owner;

   public ItemClickListener(RedPacketSendDialog dialog) {
      this.owner = dialog;
   }

   @SensorsDataInstrumented
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         Object tag = view.getTag();
         if (tag != null && tag instanceof ItemListAdapter.ItemViewHolder) {
            ItemListAdapter.ItemViewHolder holder = (ItemListAdapter.ItemViewHolder)tag;
         }

         // Any exception in this block is swallowed, so the tracking call below always runs. If
         // parseInt throws on a non-numeric subtitle2, bonusType keeps its previous value and
         // setTargetUser is skipped.
         CommonItem item = (CommonItem)parent.getItemAtPosition(position);
         if (!TextUtils.isEmpty(item.getSubtitle2())) {
            this.owner.bonusType = Integer.parseInt(item.getSubtitle2());
         } else {
            // A missing subtitle2 resets the type to 0 rather than keeping the previous one.
            this.owner.bonusType = 0;
         }

         this.owner.setTargetUser(item.getId(), item.getTitle3());
      } catch (Exception e) {
      }

      SensorsDataAutoTrackHelper.trackListView(parent, view, position);
   }
}

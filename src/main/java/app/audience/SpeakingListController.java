/*
 * Passes speaking-list updates to the host, which must be a HomeCardLayout because every method
 * casts it. refreshAll, updateItem and invalidateItem post seat tasks to the host's mainHandler.
 * setItemTalking changes a cached seat view directly.
 */
package app.audience;

import android.view.View;

import app.vcall.AudienceSlotAdapter;
import app.vcall.ui.BeamIndexTask;
import app.vcall.ui.SeatBindTask;
import app.vcall.ui.SeatRefreshTask;
import app.vcall.ui.SeatRemoveTask;

public abstract class SpeakingListController {
    public Host host;

    public abstract int getItemCount();

    /**
     * Posts one refresh task, then one remove task per index. The loop reads the adapter's count
     * again on each pass; with 3 items it posts the refresh task and then remove tasks for 0, 1
     * and 2.
     */
    public void refreshAll() {
        HomeCardLayout hom = (HomeCardLayout) host;
        hom.mainHandler.post(new SeatRefreshTask(hom));
        for (int i = 0; true; i++) {
            int size = hom.viewAdapter.getItemCount();
            if (i < size) {
                hom.mainHandler.post(new SeatRemoveTask(hom, i));
            } else {
                return;
            }
        }


    }

    public void updateItem(int position) {
        HomeCardLayout hom = (HomeCardLayout) host;
        hom.mainHandler.post(new BeamIndexTask(hom, position));

    }

    /**
     * Returns quietly when no view is cached at position, or when the adapter item or its user is
     * null. Only a running item has its talking state set from active.
     */
    public void setItemTalking(int position) {
        HomeCardLayout hom = (HomeCardLayout) host;

        View listerItem = hom.itemViews.get(position);
        if (listerItem == null) return;

        AudienceSlotAdapter audienceAdapter = (AudienceSlotAdapter) hom.viewAdapter;
        EmojiPreviewQueue item = audienceAdapter.items.get(position);
        if (item == null || item.user == null) return;

        if (item.running) {

            ((BeamSeatView) listerItem).setTalking(item.active);
        }

    }

    public void invalidateItem(int position) {
        HomeCardLayout hom = (HomeCardLayout) host;
        hom.mainHandler.post(new SeatBindTask(hom, position));


    }

    /**
     * This marker interface has no methods.
     */
    public interface Host {
    }


}

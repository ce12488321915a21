/*
 * Keeps the reward-gold dialog's page indicator and item reporting in step with a paged
 * RecyclerView. When a scroll settles, it asks the snap helper which item is snapped into place.
 */
package app.treasure2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;

public class RewardGoldScrollListener extends RecyclerView.OnScrollListener {
    public final BoxRewardGoldDialog dialog;
    public final PagerSnapHelper snapHelper;

    public RewardGoldScrollListener(BoxRewardGoldDialog dialog, PagerSnapHelper snapHelper) {
        this.dialog = dialog;
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // It acts only on the idle state, so a fling reports once. Example: settling on the third
        // page gives position 2 to updatePageText and reportItem. findSnapView returns null when
        // there is no view to snap to, which is skipped.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            View view = snapHelper.findSnapView(dialog.layoutManager);
            if(view != null){
                int pos = dialog.layoutManager.getPosition(view);
                dialog.updatePageText(pos);
                dialog.reportItem(pos);
            }
        }
    }
}

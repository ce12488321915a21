/*
 * Makes the carousel's horizontal scrolling depend on the carousel's scrollEnabled flag.
 */
package chart;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    public final LoopCarouselView carousel;

    public CarouselLayoutManager(LoopCarouselView ctx, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.carousel = ctx;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolling needs scrollEnabled to be false and the layout to be horizontal, so the user
        // can only swipe after setNewLiveEndData has cleared the flag.
        return !carousel.scrollEnabled && super.canScrollHorizontally();
    }
}

package app.home2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoAnimationItemAnimator extends RecyclerView.ItemAnimator {
    @Override
    public void runPendingAnimations() {
        // No animations to run
    }

    @Override
    public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder,
                                        @NonNull ItemHolderInfo preLayoutInfo,
                                        @Nullable ItemHolderInfo postLayoutInfo) {
        return false; // Indicate that no animation was performed
    }

    @Override
    public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder,
                                     @Nullable ItemHolderInfo preLayoutInfo,
                                     @NonNull ItemHolderInfo postLayoutInfo) {
        return false; // Indicate that no animation was performed
    }

    @Override
    public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder,
                                      @NonNull ItemHolderInfo preLayoutInfo,
                                      @NonNull ItemHolderInfo postLayoutInfo) {
        return false; // Indicate that no animation was performed
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder,
                                 @NonNull RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preLayoutInfo,
                                 @NonNull ItemHolderInfo postLayoutInfo) {
        return false; // Indicate that no animation was performed
    }

    @Override
    public boolean isRunning() {
        return false; // Indicate that no animations are running
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // No animation to end
    }

    @Override
    public void endAnimations() {
        // No animations to end
    }
}

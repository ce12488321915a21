/*
 * Consumer that does one of two jobs, chosen by the kind given at construction; its three object
 * slots hold different types for each. Kind 0 takes a PlayResult, stores it on the task's outer
 * player and tells the manager's dispatcher that the task is finished. Any other kind takes a
 * ProductCatalog and, when it is non-null, posts a task to the fragment's main handler with the
 * catalog array, that product and the stored consumer.
 */
package app.animation6;

import androidx.core.util.Consumer;
import androidx.media3.common.util.g_2;

import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.billing2.ProductCatalog;
import app.live.chat.VipLevelFragment;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.beldetia.user.fra.BaseFra;

import java.util.Objects;

public final class ResultConsumer implements Consumer {

    public final int kind;

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ResultConsumer(
            Object parent,
            Object callback,
            Object params,
            int i
    ) {
        this.kind = i;
        this.primary = parent;
        this.secondary = callback;
        this.tertiary = params;
    }

    @Override
    public final void accept(Object value) {
        // Each branch casts the slots to the types its kind expects; a caller that stores
        // mismatched objects gets ClassCastException.
        switch (kind) {
            case 0:
                LMResourceAnimationPlayer player = (LMResourceAnimationPlayer) this.primary;
                AnimationPlayer.PlayTask task = (AnimationPlayer.PlayTask) this.secondary;
                AnimationManager manager = (AnimationManager) this.tertiary;
                PlayResult playResult1 = (PlayResult) value;
                String TAG = LMResourceAnimationPlayer.TAG;
                Objects.requireNonNull(player);
                task.getOuter().result = playResult1;
                manager.dispatcher.finish(task);
                return;
            default:
                break;
        }
        BaseFra vipLevelContainerFragment = (VipLevelFragment) this.primary;
        ProductCatalog[] catalogArray = (ProductCatalog[]) this.secondary;
        Consumer consumer7 = (Consumer) this.tertiary;
        ProductCatalog product = (ProductCatalog) value;
        int[] gearIds = VipLevelFragment.vipGearIds;
        Objects.requireNonNull(vipLevelContainerFragment);
        // A null product is ignored: nothing is posted, and the stored consumer is not reached
        // from here.
        if (product != null) {
            vipLevelContainerFragment.mainHandler.post(new g_2(
                    catalogArray,
                    product,
                    consumer7,
                    24
            ));
        }
    }
}

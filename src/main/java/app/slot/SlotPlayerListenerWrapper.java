/*
 * Decorates a slot animation listener so that a finished animation is dropped from the player's
 * animations by slot id before the wrapped listener hears about it.
 */
package app.slot;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;
import app.runnable.SlotEntry;

import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;

public class SlotPlayerListenerWrapper implements SlotAnimationListener {

    public final BaseSlotAnimationPlayer player;
    public final SlotAnimationListener listener;
    public final SlotEntry slotInfo;

    public SlotPlayerListenerWrapper(BaseSlotAnimationPlayer player, SlotAnimationListener listener, SlotEntry slotInfo) {
        this.player = player;
        this.listener = listener;
        this.slotInfo = slotInfo;
    }

    @Override
    public void onFinish(@NonNull AnimationData animationData, PlayResult result) {
        // The id is boxed to Integer so the call matches a remove overload that takes an object
        // rather than an int. Removal happens before the wrapped callback runs.
        player.animations.remove(Integer.valueOf(slotInfo.slotId));
        listener.onFinish(animationData, result);
    }

    @Override
    public void onError(@NonNull AnimationData animationData, @NonNull PlayResult result) {
        // Errors are only forwarded, so the slot's entry stays in player.animations.
        listener.onError(animationData, result);
    }
}

/*
 * Builds one slot play adapter from the view config when constructed, then hands that same adapter
 * to every SlotPlayTask it creates and reports type 0.
 */
package app.runnable;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.slot.player.LMSlotAnimationPlayAdapter;

public class SlotAnimationFactory extends IAnimationPlayAdapter.Factory {
	public LMSlotAnimationPlayAdapter adapter;

	public SlotAnimationFactory(@NonNull GiftViewConfig config) {
		adapter = new LMSlotAnimationPlayAdapter(config);
	}

	@NonNull
	@Override
	public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data) {
		// The data is cast to GiftInfo, so any other AnimationData type fails here with a
		// ClassCastException.
		return new SlotPlayTask(host, adapter, (GiftInfo) data);
	}

	@Override
	public IAnimationPlayAdapter getAdapter() {
		return adapter;
	}

	@Override
	public int getType() {
		return 0;
	}
}

/*
 * Holds the slot animation player together with a LayoutInflater taken once from that player's
 * context, for inflating icon views.
 */
package app.runnable;

import android.view.LayoutInflater;

import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;

public class SlotViewHolder {
	
	public final BaseSlotAnimationPlayer player;
	public final LayoutInflater inflater;
	
	public SlotViewHolder(BaseSlotAnimationPlayer playerIn) {
		this.player = playerIn;
		this.inflater = LayoutInflater.from(playerIn.context);
	}

}

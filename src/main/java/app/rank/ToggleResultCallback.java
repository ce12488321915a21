/*
 * Receives the result of a toggle request for one item. Success does nothing; an error inverts the
 * item's isDefault flag and sends the item to the view's messageHandler as message 1.
 */
package app.rank;

import android.os.Message;

import app.request16.ItemListRequest;
import app.pk.ui.PkRankView;

import app.dialog20.ValueCallback2;

public class ToggleResultCallback implements ValueCallback2 {
	public final PkRankView fragment;
	public final ItemListRequest.ItemInfo item;

	public ToggleResultCallback(PkRankView frag, ItemListRequest.ItemInfo item) {
		this.fragment = frag;
		this.item = item;
	}

	@Override
	public void onError(Object source, boolean tainted) {
		item.isDefault = !item.isDefault;
		Message msg = this.fragment.messageHandler.obtainMessage();
		msg.what = 1;
		msg.obj = this.item;
		// sendMessage only queues the update, so the view handles it later on the handler's
		// thread.
		this.fragment.messageHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object source, boolean tainted) {
	}
}

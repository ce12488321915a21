/*
 * Handles actions on rank list items. A toggle click sends a request for the item's id carrying
 * the opposite of its isDefault flag, and ToggleResultCallback reacts to the result; plain item
 * clicks do nothing.
 */
package app.rank;

import com.beldetia.game.pk.rendabex.PkRankAdapter;

import app.request16.ItemListRequest;
import app.pk.ui.PkRankView;

import app.dialog20.HttpRequests;
import app.dialog20.ValueCallback2;

public class RankItemListener implements PkRankAdapter.OnItemActionListener {
	public final PkRankView fragment;

	public RankItemListener(PkRankView f) {
		this.fragment = f;
	}

	// Requests the opposite state for the item; the callback updates the view.
	@Override
	public void onToggleClick(ItemListRequest.ItemInfo item) {
		final ValueCallback2 callback = new ToggleResultCallback(this.fragment, item);
		// The item itself is not changed here; only the request carries the inverted value.
		HttpRequests.requestSimple(item.id, !item.isDefault, callback);
	}

	@Override
	public void onItemClick(ItemListRequest.ItemInfo item) {
	}
}

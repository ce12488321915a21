/*
 * Shows or hides the control bar's close button from a CardInfo result: a selected card (selected
 * == 1) hides it and any other card shows it.
 */
package app.rank;

import app.dialog20.RequestDispatcher;
import app.pk.ui.PkControlBar;
import app.session.CardInfo;

public class VisibilityCallback implements RequestDispatcher.ResultCallback {
	public final PkControlBar holder;

	public VisibilityCallback(PkControlBar pb) {
		this.holder = pb;
	}

	@Override
	public void onSuccess(Object data) {
		if (data instanceof CardInfo) {
			CardInfo card = (CardInfo) data;
			// Data that is not a CardInfo, or a card with no profile, leaves the button as it was.
			if (card.profile != null) {
				boolean selected = card.selected == 1;
				// 8 and 0 are View.GONE and View.VISIBLE.
				this.holder.closeButton.setVisibility(selected ? 8 : 0);
			}
		}
	}

	@Override
	public void onFailure() {
	}
}

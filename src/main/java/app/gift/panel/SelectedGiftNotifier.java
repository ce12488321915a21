/*
 * Listener bound to one presenter and one product. When the guide finishes it hands the product to the
 * video-call manager of the presenter's selection host. It returns early when the product or host
 * is null.
 */
package app.gift.panel;

import app.data.Product;
import app.gift.GiftController;
import app.gift.guide.EmptyStateListener;

public class SelectedGiftNotifier extends EmptyStateListener {
    public final GiftPanelPresenter presenter;
    public final Product gift;

    public SelectedGiftNotifier(GiftPanelPresenter presenter, Product gift) {
        this.presenter = presenter;
        this.gift = gift;
    }

    @Override
    public void onFinish() {
        if (gift == null || presenter.selectionListener == null) {
            return;
        }
        GiftPanelHost dialogHost = presenter.selectionListener;
        // The host must be a GiftController.CallbackHelperImpl because of the cast. A null vcallManager is
        // skipped.
        if (((GiftController.CallbackHelperImpl) dialogHost).giftController.vcallManager != null) {
            ((GiftController.CallbackHelperImpl) dialogHost).giftController.vcallManager.setPresenter(gift);
        }
    }
}

/*
 * Wraps a presenter so it can be passed where a PanelCallback is expected; it adds no methods of
 * its own.
 */
package app.gift.panel;

public class GiftPresenterRef implements PanelCallback {
    public final GiftPanelPresenter presenter;

    public GiftPresenterRef(GiftPanelPresenter presenter) {
        this.presenter = presenter;
    }
}

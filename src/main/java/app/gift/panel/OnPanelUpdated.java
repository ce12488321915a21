/*
 * Single no-argument callback, onRefresh, for signalling that the panel has been updated.
 */
package app.gift.panel;

public interface OnPanelUpdated {
    void onRefresh();
}

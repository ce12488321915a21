/*
 * Immutable bundle that GameCenterPopup.bind passes to scheduleLoad. It holds the popup, its
 * bottom items, the float container and the popup's compact flag, which is stored here as
 * cancelable.
 */
package app.live.panel2;

import android.view.ViewGroup;

import java.util.List;

public final class PopupParams implements PanelHost.PanelMarker {
    public final GameCenterPopup owner;
    public final List items;
    public final ViewGroup container;
    public final boolean cancelable;

    public PopupParams(GameCenterPopup owner, List items, ViewGroup container, boolean cancelable) {
        this.owner = owner;
        this.items = items;
        this.container = container;
        this.cancelable = cancelable;
    }
}

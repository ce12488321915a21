package app.ui8;

import android.app.Activity;

/** Opens the shop from a page; DispatchRunnable case 27 opens it for a target user. */
public class ShopPresenter {
    public final Activity host;

    public ShopPresenter(Activity host) {
        this.host = host;
    }
}

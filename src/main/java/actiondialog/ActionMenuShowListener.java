/*
 * On show, sets the visibility of the action menu's wish-list entry by asking the chat screen's
 * wish-list presenter, then calls exitRoom on that screen. It reaches the screen through the
 * dialog's listener, cast to PanelCallbackAdapter.
 */
package actiondialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import app.live.callback2.PanelCallbackAdapter;
import app.livechat.LiveChatFragment2;

import com.galvatix.video.chat.presenter.wishlist.IWishListPresenter;
import com.plusme.live.R;

public  class ActionMenuShowListener implements DialogInterface.OnShowListener {
    public final ActionMenuDialog dialog;

    public ActionMenuShowListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Defaults to hidden. Without a listener or a presenter the entry is GONE; it shows only
        // when the presenter reports the wish list as enabled.
        boolean canWishList = false;
        if (dialog.listener != null) {
            PanelCallbackAdapter callbackAdapter = (PanelCallbackAdapter) dialog.listener;
            LiveChatFragment2 host = callbackAdapter.host;
            IWishListPresenter presenter = host.wishListPresenter;
            if(presenter == null) {
                canWishList = false;
            }else{
                canWishList = presenter.isWishListEnabled();
            }
       }

        ((LinearLayout) dialog.findViewById2(R.id.gaf)).setVisibility(canWishList ? View.VISIBLE : View.GONE);
        ((PanelCallbackAdapter) dialog.listener).host.exitRoom();
    }
}

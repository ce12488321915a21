/*
 * When the attached dialog is dismissed, calls the static ShopFragment.refreshBalance for the
 * fragment captured at construction.
 */
package app.ui4;

import android.content.DialogInterface;

import app.follow.ShopFragment;

public class OnDialogDismissListener implements DialogInterface.OnDismissListener {

    public final ShopFragment fragment;

    public OnDialogDismissListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ShopFragment.refreshBalance(fragment);
    }
}

/*
 * LoadCallback for the purchase dialog. It ties owner.submitted to the progress bar: show sets
 * both on, dismiss clears both, and cancel clears both and also closes the dialog.
 */
package app.popup3;

import android.view.View;

import app.follow3.GoodsPurchaseDialog;
import app.ui4.LoadCallback;

/**
 * 购买对话框回调
 */
public class ViewVisibilityCallback implements LoadCallback {

    public final GoodsPurchaseDialog owner;

    public ViewVisibilityCallback(GoodsPurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void show() {
        owner.submitted = true;
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        owner.submitted = false;
        owner.progressBar.setVisibility(View.GONE);
        // Only cancel closes the dialog; dismiss leaves it open.
        owner.dismiss();
    }

    @Override
    public void dismiss() {
        owner.submitted = false;
        owner.progressBar.setVisibility(View.GONE);
    }
}

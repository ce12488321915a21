/*
 * Handles clicks in the share dialog. Views lil and dpn only dismiss the dialog. Any other view
 * dismisses it, clears page.showingDialog and asks the page to share the item with the bitmap. The
 * constructor's offset argument is not kept.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.dialog20.AppDialog;
import app.home2.HomeVideoFragment;
import app.main.GameItem;

public final class DialogClickListener implements View.OnClickListener {
    public final HomeVideoFragment page;
    public final AppDialog dialog;
    public final GameItem item;
    public final Bitmap bitmap;

    public DialogClickListener(HomeVideoFragment page, AppDialog dialog, GameItem item, Bitmap bitmap, int offset) {
        this.page = page;
        this.dialog = dialog;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View v) {
        // Share only happens for views other than these two; for them, page.showingDialog is left
        // unchanged.
        if (v.getId() != R.id.lil && v.getId() != R.id.dpn) {
            dialog.dismiss();
            page.showingDialog = false;
            page.setCover(item, bitmap);
        } else {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

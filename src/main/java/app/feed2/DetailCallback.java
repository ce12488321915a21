/*
 * Turns one request's integer result into feedback for a single GroupDetailBo. All work is posted
 * to MainHandler: a toast chosen by the result code is shown on the dialog's context. On success
 * the row is also flagged as applied and the dialog's adapter is refreshed.
 */
package app.feed2;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

public class DetailCallback implements ResultCallback {

    public final GroupListener groupListener;
    /**
     * The row object whose applied flag is set when the result code is 1.
     */
    public final GroupDetailBo gp;

    public DetailCallback(GroupListener dialog, GroupDetailBo gp) {
        this.groupListener = dialog;
        this.gp = gp;
    }


    @Override
    public void onResult(final int resultCode, Object response) {

        // Toasts and adapter changes happen only inside the posted Runnable, so onResult itself
        // touches no views.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Codes 1, 4, 8, 7, 11, 51002 and 15 each map to their own string; any other code
                // falls through to the deo string.
                if (resultCode == 1) {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.der, 0);
                    gp.applied = true;
                    // The refresh is skipped when the adapter is null or the dialog is no longer
                    // showing, but applied has already been set either way.
                    if (groupListener.dialog.adapter != null && groupListener.dialog.isShowing()) {
                        groupListener.dialog.adapter.notifyDataSetChanged();
                    }
                } else if (resultCode == 4) {
                    ToastUtils.showToast(groupListener.dialog.context, R.string.det, 0);
                } else if (resultCode == 8) {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.aah, 0);
                } else if (resultCode == 7) {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.aai, 0);
                } else if (resultCode == 11) {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.asw, 0);
                } else if (resultCode == 51002) {
                    ToastUtils.showToast(groupListener.dialog.context, R.string.gts, 0);
                } else if (resultCode == 15) {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.vx, 0);
                } else {
                    ToastUtils.showToast(groupListener.dialog.context, com.plusme.live.R.string.deo, 0);
                }

            }
        });

    }
}

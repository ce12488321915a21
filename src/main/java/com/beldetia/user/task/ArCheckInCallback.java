/*
 * Receives the check-in result for the AR check-in dialog on the main thread. A success marks the
 * dialog as checked in, commits the day and shows the result dialog in its place; a failure shows
 * an error toast.
 */
package com.beldetia.user.task;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.checkin.task.CheckInManager;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.plusme.live.R;

public class ArCheckInCallback implements ResultCallback {

    public final DailyCheckInLMDialogForAR dialog;

    public ArCheckInCallback(DailyCheckInLMDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data instanceof CheckInResult) {
                    dialog.checkedIn = true;
                    CheckInManager.commitCheckIn(true);
                    dialog.resultDialog = new CheckInResultLMDialog(dialog.context);
                    dialog.resultDialog.setData((CheckInResult) data, null, 1);
                    dialog.dismiss();
                    dialog.resultDialog.show();
                } else {
                    ToastUtils.showToast(AppManager.getApplication(), R.string.bhb, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}

/*
 * Reacts to a SubmitRequest result on VerifyPhotoActivity by posting to its mainHandler and
 * mapping the returned reason value to UI. Value 0 opens a CloseDialog that goes back when
 * dismissed, values 1 to 3 show toasts, and a type 2 result shows the generic error toast.
 */
package app.verify;

import app.media2.ResultCallback;

import com.plusme.live.R;

public class ProfileResultCallback implements ResultCallback {

    public final VerifyPhotoActivity owner;

    public ProfileResultCallback(VerifyPhotoActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(final int type, final Object value) {
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No isFinishing check is made here, so toasts and dialogs are attempted even on a
                // closing activity.
                if (type == 1) {
                    owner.dismissLoading();
                    if (value == null || !(value instanceof SubmitRequest.ReportReason)) {
                        return;
                    }
                    SubmitRequest.ReportReason res = (SubmitRequest.ReportReason) value;
                    final VerifyPhotoActivity activity = owner;
                    final int mode = activity.mode;
                    if (res == null) {
                        return;
                    }
                    switch (res.value) {
                        case 0: {
                            // Attaching BackOnDismissListener means that dismissing this dialog
                            // also leaves the screen.
                            final VerifyPhotoActivity.CloseDialog dialog = new VerifyPhotoActivity.CloseDialog(activity);
                            dialog.dismissListener = new BackOnDismissListener(activity);
                            dialog.show();
                            break;
                        }
                        case 1:
                            activity.showToast(R.string.fpj);
                            break;
                        case 2: {
                            // Value 2 picks its toast by mode, and modes other than 1 and 2 show
                            // nothing. Values outside 0 to 3 are ignored.
                            if (mode == 1) {
                                activity.showToast(R.string.jqk);
                            } else if (mode == 2) {
                                activity.showToast(R.string.kod);
                            }
                            break;
                        }
                        case 3:
                            activity.showToast(R.string.iyi);
                            break;
                    }
                } else if (type == 2) {
                    owner.dismissLoading();
                    owner.showToast(R.string.iyi);
                }

            }
        });
    }
}

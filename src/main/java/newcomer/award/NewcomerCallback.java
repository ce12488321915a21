/*
 * Receives the result of a newcomer award request and decides, on the main thread, whether to show
 * the award dialog. It forwards a simplified code to an outer ResultCallback: 1 when the dialog
 * was shown, 13 when the user is not a newcomer, and 2 otherwise.
 */
package newcomer.award;

import com.beldetia.homepage.newcomer.NewcomerDialog;

import app.checkin.task.CheckInManager;
import app.media2.ResultCallback;

public class NewcomerCallback implements ResultCallback  {

    public final NewcomerContext host;

    public final ResultCallback callback;

    public final NewcomerDialog.DialogListener dialogCallback;

    public NewcomerCallback(NewcomerContext host, ResultCallback callback, NewcomerDialog.DialogListener dialogCallback) {
        this.host = host;
        this.callback = callback;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onResult(int code, Object data) {
        // All handling runs on the main thread through the host's handler, because it builds and
        // shows a dialog.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no outer callback, nothing happens at all, and the dialog is not shown
                // either.
                if (callback != null) {
                    if (data instanceof NewcomerAwardRequest.AwardInfo && code == 1) {
                        NewcomerAwardRequest.AwardInfo model = (NewcomerAwardRequest.AwardInfo) data;
                        boolean hasAward =  model.status == 2;
                        boolean notClicked = model.remaining == 0;

                        // Example: status 2 and remaining 0 show the dialog and report 1; status 2
                        // with remaining 1 reports 2.
                        if (hasAward && notClicked) {
                            new NewcomerDialog(host.context, model, dialogCallback).show();
                            int state = CheckInManager.DEFAULT_MODE;
                            // Marks the check-in singleton as checked once the dialog has been
                            // shown.
                            CheckInManager.Holder.INSTANCE.checked = true;
                            callback.onResult(1, "");
                        } else {
                            callback.onResult(2, "");
                        }
                    } else {
                        // Any non-AwardInfo result keeps only code 13 and collapses everything
                        // else to 2.
                        if (code == 13) {
                            callback.onResult(13, "");
                        } else {
                            callback.onResult(2, "");
                        }
                    }
                }
            }
        });
    }
}

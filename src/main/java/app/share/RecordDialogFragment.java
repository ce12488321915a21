/*
 * Base fragment for panels shown inside EditorActivity. It implements the Processor.InfoListener callbacks
 * as empty methods for subclasses to override. Its accessors return the host's editor and player,
 * or null with any other host. showConfirmDialog builds a two-button dialog: confirm runs
 * onConfirmAction and then onFirstVisible, which closes the host panel, and cancel dismisses the
 * dialog.
 */
package app.share;

import android.app.Dialog;
import android.content.DialogInterface;

import app.main.EditorActivity;
import recorder.RecordManager;
import app.res.ResourceProvider;

import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.obleno.recordlib.service.model.base.Processor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RecordDialogFragment extends BaseFra implements Processor.InfoListener {
    public Dialog dialog;
    public boolean running;
    public boolean enabled = true;

    @Override
    public void onError(int errCode, String errInfo) {}

    @Override
    public void onProgress(long percent, long duration) {}

    /**
     * Sets the host's paused flag to the argument and always sets pauseState to 2.
     */
    public void setHostFlag(boolean pause) {
        if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
            EditorActivity activity = ((EditorActivity) attachedActivity);
            activity.paused = pause;
            activity.pauseState = 2;
        }
    }

    @Override
    public void onStopped() {}

    @Override
    public void onPrepared() {}

    @Override
    public void onStarted() {}

    @Override
    public void onQosStats(Processor.QosStats qosStats) {}

    @Override
    public void onFirstVisible() {
        if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
            ((EditorActivity) attachedActivity).closeFragment();
        }
    }

    public void showConfirmDialog(int descriptionRes, int confirmRes, int cancelRes) {
        // Nothing is shown when the activity is not alive.
        if (isActivityAlive()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(attachedActivity);
            builder.params.message = ResourceProvider.getInstance().getString(descriptionRes);
            builder.setPositiveButton(confirmRes, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onConfirmAction();
                    // Closes the host panel after the subclass's confirm action has run.
                    onFirstVisible();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses through the field and then clears it; the dismiss listener below
                    // also clears it for any other dismissal.
                    RecordDialogFragment.this.dialog.dismiss();
                    RecordDialogFragment.this.dialog = null;
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            CustomAlertDialog alertDialog = builder.create();
            // Stored before show so the cancel button can reach the dialog.
            dialog = alertDialog;
            alertDialog.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RecordDialogFragment.this.dialog = null;
                }
            };
            alertDialog.show();
        }
    }

    public RecordManager getHostConfig() {
        if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
            return ((EditorActivity) attachedActivity).editor;
        } else {
            return null;
        }
    }

    public com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor getHostRecorder() {
        if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
            return ((EditorActivity) attachedActivity).player;
        } else {
            return null;
        }
    }

    public void onRecordPause() {}

    /**
     * Empty by default; subclasses override it to act on the confirm button.
     */
    public void onConfirmAction() {}
}

package app.main;

import app.dialog13.ConfirmProgressDialog;
import app.recorder.WatermarkRecorder;

/**
 * The close action of a video edit's progress dialog: the dialog's onClick stops the recorder of
 * the page that runs the edit and closes that page's progress dialog.
 */
public class ExitProgressCallback implements ConfirmProgressDialog.ProgressCallback {
    public final ProgressHost outer;

    public ExitProgressCallback(ProgressHost outer) {
        this.outer = outer;
    }

    /** What a page that runs a video edit keeps: the edit's recorder and its progress dialog. */
    public static class ProgressHost {
        public WatermarkRecorder recorder;
        public ConfirmProgressDialog progressDialog;
    }
}

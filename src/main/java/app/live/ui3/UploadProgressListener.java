/*
 * Forwards progress reports from a recording Processor to the RecordDialogFragment the editor
 * activity currently holds, and ignores every other callback.
 */
package app.live.ui3;

import com.obleno.recordlib.service.model.base.Processor;

import app.main.EditorActivity;
import app.share.RecordDialogFragment;

public class UploadProgressListener implements Processor.InfoListener {

    public final EditorActivity owner;

    public UploadProgressListener(EditorActivity activity) {
        this.owner = activity;
    }

    @Override public void onStarted() { }
    @Override public void onError(int i, String s) { }
    @Override public void onQosStats(Processor.QosStats stats) { }
    @Override public void onStopped() { }
    @Override public void onPrepared() { }

    @Override
    public void onProgress(long l1, long l2) {
        // currentFragment is read on each call, so progress goes to the fragment set at that
        // moment and is dropped when none is set.
        RecordDialogFragment frag = owner.currentFragment;
        if (frag != null) {
            frag.onProgress(l1, l2);
        }
    }
}

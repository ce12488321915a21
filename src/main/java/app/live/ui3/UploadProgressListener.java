package app.live.ui3;

import com.obleno.recordlib.service.model.base.Processor;

import app.main.EditorActivity;
import app.share.RecordDialogFragment;

public class UploadProgressListener implements Processor.b_2 {

    public final EditorActivity owner;

    public UploadProgressListener(EditorActivity activity) {
        this.owner = activity;
    }

    @Override public void i8() { }
    @Override public void u8(int i, String s) { }
    @Override public void H9(Processor.QosStats stats) { }
    @Override public void r9() { }
    @Override public void y5() { }

    @Override
    public void onProgress(long l1, long l2) {
        RecordDialogFragment frag = owner.currentFragment;
        if (frag != null) {
            frag.onProgress(l1, l2);
        }
    }
}

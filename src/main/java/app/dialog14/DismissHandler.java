package app.dialog14;

import android.content.DialogInterface;

// Handler invoked on dialog dismissal to cleanup the video player holder
public class DismissHandler implements DialogInterface.OnDismissListener {
    public final VideoDialog dialog;

    public DismissHandler(VideoDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        VideoDialog.releasePlayer(dialog);
    }
}

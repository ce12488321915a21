/*
 * When the guide dialog is dismissed, clears the presenter's guideDialog field so the presenter no
 * longer holds a reference to a closed dialog.
 */
package app.studio.ui;

import android.content.DialogInterface;

import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;

public class StudioDismissListener implements DialogInterface.OnDismissListener {
    public final StudioGamePresenter presenter;

    public StudioDismissListener(StudioGamePresenter p) {
        presenter = p;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.guideDialog = null;
    }
}

/*
 * When the guide dialog is cancelled, clears the presenter's guideDialog field so the presenter no
 * longer holds a reference to a closed dialog.
 */
package app.studio.ui;

import android.content.DialogInterface;

import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;

public class StudioCancelListener implements DialogInterface.OnCancelListener {
    public final StudioGamePresenter presenter;

    public StudioCancelListener(StudioGamePresenter p) {
        presenter = p;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.guideDialog = null;
    }
}

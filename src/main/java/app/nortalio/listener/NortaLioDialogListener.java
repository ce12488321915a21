/*
 * One object serves as the bottom dialog event listener, the end dialog and guide dialog listener,
 * and the controller host for a single presenter, and keeps only a final reference to that
 * presenter.
 */
package app.nortalio.listener;

import app.syverio.NortaLioController;
import app.ui8.BottomDialog;

import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.galvatix.video.chat.presenter.nortalio.NortaLioGuideDialog;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;

public final class NortaLioDialogListener implements BottomDialog.EventListener,
        NortaLioEndDialog.Listener,
        NortaLioController.Host,
        NortaLioGuideDialog.Listener {

    public final UpNortaLioPresenter presenter;

    public NortaLioDialogListener(UpNortaLioPresenter presenter){
        this.presenter = presenter;
    }
}

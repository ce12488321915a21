/*
 * Connects a promo dialog's buttons to the turntable fragment. Confirming marks the host busy and
 * asks the fragment's view model to start a spin with the fragment's turnplate id, room id and
 * supreme-mode flag. Closing dismisses the dialog fragment held by the outer
 * GarriTiaPresenter and clears that reference.
 */
package garritia;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.GarriTia.GarriTiaPresenter;

import app.garritia.PromoDialog;

public class TurnplateDialogCallback implements PromoDialog.Callback2 {
    public final BaseTurntableFragment presenter;

    public TurnplateDialogCallback(BaseTurntableFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {
        // Confirm does nothing unless both the callback and the view model are set. A missing host
        // only skips the busy flag.
        if (presenter.callback != null && presenter.viewModel != null) {
            final BaseTurntableFragment.TurntableHost host = presenter.host;
            if (host != null) {
                host.setBusy(true);
            }
            presenter.viewModel.startTurnplate(presenter.turnplateId, presenter.roomId, presenter.isSupremeMode());
        }
    }

    @Override
    public void close() {
        final BaseTurntableFragment.PresenterCallback callback = presenter.presenterCallback;
        if (callback != null) {
            // The cast assumes the fragment's presenter callback is a
            // GarriTiaPresenter.FragmentCallback. Any other implementation throws
            // ClassCastException here.
            final GarriTiaPresenter mCallback = ((GarriTiaPresenter.FragmentCallback) callback).owner;
            final LMDialogFragmentProxy dialogFragment = mCallback.dialogFragment;
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                // Nulling the reference after dismissing makes a second close a no-op.
                mCallback.dialogFragment = null;
            }
        }
    }
}

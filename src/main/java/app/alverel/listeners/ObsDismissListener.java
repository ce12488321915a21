/*
 * Resets the presenter when the dialog is dismissed: it clears the host cache if a host is set,
 * then forgets the guide dialog.
 */
package app.alverel.listeners;

import android.content.DialogInterface;

import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter;

/**
 * OBS 场景关闭监听器
 */
public class ObsDismissListener implements DialogInterface.OnDismissListener {
    public final ObsSceneRankPresenter presenter;

    public ObsDismissListener(ObsSceneRankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (presenter.host != null) 
            presenter.host.clearCache();
        // The dialog reference is cleared even when the host is null, so the presenter never keeps
        // a closed dialog.
        presenter.guideDialog = null;
    }
}

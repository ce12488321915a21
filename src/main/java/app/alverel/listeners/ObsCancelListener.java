/*
 * Clears the presenter's host cache, when a host exists, and drops the presenter's guide dialog
 * reference once the dialog is cancelled.
 */
package app.alverel.listeners;

import android.content.DialogInterface;

import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter;

/**
 * OBS 场景取消监听器
 */
public class ObsCancelListener implements DialogInterface.OnCancelListener {
    public final ObsSceneRankPresenter presenter;

    public ObsCancelListener(ObsSceneRankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (presenter.host != null)
            presenter.host.clearCache();
        // Nulling the field lets the presenter tell that no guide dialog is showing any more.
        presenter.guideDialog = null;
    }
}

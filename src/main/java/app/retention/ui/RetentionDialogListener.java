/*
 * Supplies LiveRetentionDialog with a RetentionCallback that holds the LiveRetentionPresenter; no
 * callback method bodies are written here.
 */
package app.retention.ui;

import com.galvatix.video.chat.presenter.retention.LiveRetentionPresenter;
import com.galvatix.video.chat.presenter.retention.dialog.LiveRetentionDialog;

/**
 * LiveRetentionDialog 回调适配器
 */
public class RetentionDialogListener implements LiveRetentionDialog.RetentionCallback {
    public final LiveRetentionPresenter presenter;

    public RetentionDialogListener(LiveRetentionPresenter presenter) {
        this.presenter = presenter;
    }
}

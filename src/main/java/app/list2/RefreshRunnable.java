/*
 * Shows the settings screen's load error and then calls letterRow; the presenter's view must be a
 * PrivacySettingsActivity.
 */
package app.list2;

import app.follow2.PrivacySettingsActivity;

public class RefreshRunnable implements Runnable {
    public final DialogPresenter holder;

    public RefreshRunnable(DialogPresenter presenter) {
        this.holder = presenter;
    }

    @Override
    public void run() {
        ((PrivacySettingsActivity) holder.view).onSettingFailed();
        ((PrivacySettingsActivity) holder.view).hideLoading();
    }
}

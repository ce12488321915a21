/*
 * Calls letterRow on the privacy settings screen, then passes the stored type and paging data to
 * onSettingsLoaded, in that order; the view must be a PrivacySettingsActivity.
 */
package app.list2;

import app.follow2.PrivacySettingsActivity;

import app.json5.PagingInfo;

public class UpdateTabRunnable implements Runnable {

    public final DialogPresenter presenter;
    public final int type;

    public final PagingInfo data;

    public UpdateTabRunnable(DialogPresenter presenter, int t, PagingInfo s) {
        this.presenter = presenter;
        this.type = t;
        this.data = s;
    }

    @Override
    public void run() {
        ((PrivacySettingsActivity) presenter.view).hideLoading();
        ((PrivacySettingsActivity) presenter.view).onSettingsLoaded(type, data);
    }
}

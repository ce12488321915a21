/*
 * After letterRow, flips one privacy switch on the settings screen and shows a toast for its new
 * state: type 1 handles hiding fans, type 2 hiding contributions, and any other type changes
 * nothing.
 */
package app.list2;

import app.follow2.PrivacySettingsActivity;

import app.callback6.PagingConverter;

import app.json5.PagingInfo;

import com.plusme.live.R;

import app.res.ResourceProvider;

import java.util.Objects;

public class ToggleRunnable implements Runnable {
    public final DialogPresenter presenter;
    public final int type;

    public ToggleRunnable(DialogPresenter presenter, int t, PagingInfo s) {
        this.presenter = presenter;
        this.type = t;
    }

    @Override
    public void run() {
        ((PrivacySettingsActivity) presenter.view).hideLoading();
        PagingConverter<PagingInfo> view = presenter.view;
        int type = this.type;
        PrivacySettingsActivity activity = (PrivacySettingsActivity) view;
        Objects.requireNonNull(activity);
        if (type == 1) {
            activity.presenter.setToggleState(1, !activity.hideFans);
            // The flag is read after setToggleState, so it holds the new state: false becomes
            // true, the switch gets drawable btt and toast hsy appears. If setToggleState returned
            // early because a switch view is null, the flag is unchanged and the toast reflects
            // the old state.
            if (activity.hideFans) {
                activity.presenter.showToast(ResourceProvider.getInstance().getString(R.string.hsy));
            } else {
                activity.presenter.showToast(ResourceProvider.getInstance().getString(R.string.htc));
            }
        } else if (type == 2) {
            activity.presenter.setToggleState(2, !activity.hideContribution);
            if (activity.hideContribution) {
                activity.presenter.showToast(ResourceProvider.getInstance().getString(R.string.hsp));
            } else {
                activity.presenter.showToast(ResourceProvider.getInstance().getString(R.string.htc));
            }
        }
    }
}

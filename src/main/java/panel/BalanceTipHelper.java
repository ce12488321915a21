package panel;

import android.widget.TextView;

import app.session.UserManager;

/** Keeps the balance tip of the bag gift panel showing the current user's balance. */
public class BalanceTipHelper {
    public final TextView tipView;

    public BalanceTipHelper(TextView tipView) {
        this.tipView = tipView;
    }

    public void refresh() {
        tipView.setText(UserManager.instance.getCurrentUser().getBalanceText());
    }
}

/*
 * Handles a tap on one avatar in the recent-user strip. It sends a statistic for the tapped item,
 * builds a preference key from the current user's token and asks ViewUtils.appendAndCheck about
 * it. A true result opens the author's screen at once; otherwise an OptionDialog is shown first.
 * The holder gives the context for preferences and the dialog, and the item gives the title and
 * author for both the statistic and navigation.
 */
package app.social.views;

import android.view.View;
import android.view.Window;

import androidx.media3.common.f0_2;

import app.session.UserManager;

import app.im.bridge.ViewUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.ui.dialog.OptionDialog;

import app.chat7.FeedItem;

import app.ui14.AppRouter;

import app.support2.Preferences;

public class RecentUserClickListener implements View.OnClickListener {
    /**
     * Gives access to the enclosing RecentUserView's context through getHostContext.
     */
    public final RecentUserView.RecentUserViewHolder holder;
    public final FeedItem item;

    public RecentUserClickListener(RecentUserView.RecentUserViewHolder holder, FeedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the third argument depends on selection: 12 for an unselected item and 15 for a
        // selected one; the other arguments are the same in both branches.
        if (!item.selected) {
            AppRouter.sendStat(item.title, item.author, 12, 1);
        } else {
            AppRouter.sendStat(item.title, item.author, 15, 1);
        }

        Preferences preferences = Preferences.getInstance(holder.getHostContext());
        // The key text starts from the preferences and the current user's token; more text is
        // appended to this same builder below.
        StringBuilder builder = f0_2.i(preferences, UserManager.instance.getToken());
        byte[] suffixBytes = {-27};
        byte[] suffixMask = {-70, 67};
        // k walks the mask indices and wraps to 0 after the last one, so a mask shorter than the
        // data repeats over it.
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffixBytes[i] ^= suffixMask[k];
        }
        StringBuilder keyBuilder = builder.append(new String(suffixBytes, StandardCharsets.UTF_8));
        byte[] nameBytes = {};
        byte[] nameMask = {-86, 102};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameMask[k];
        }
        // The same preferences instance is passed to the check, and false is its last argument; a
        // true result skips the dialog.
        if (ViewUtils.appendAndCheck(keyBuilder, new String(nameBytes, StandardCharsets.UTF_8), preferences, false)) {
            AppRouter.openScreen(v.getContext(), item.author, 204);
        } else {
            // The dialog's SelectCallback gets this listener and the clicked view, so a later
            // choice can reach the item and the view.
            OptionDialog dlg = new OptionDialog(holder.getHostContext(), new SelectCallback(this, v));
            dlg.setCanceledOnTouchOutside(true);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
        }
        // Runs after either branch, so each tap is tracked whether it navigates or shows the
        // dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

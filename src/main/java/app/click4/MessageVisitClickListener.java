/*
 * Click handler for the visitors entry of a settings menu. It reads the current user's visitor
 * count and the account's verification flag from the shared UserManager. Below the threshold on an
 * unverified account, it shows a toast and writes a log line; otherwise it opens the visit list
 * page. Either way, it reports stat 1537 and passes the click to the analytics tracker.
 */
package app.click4;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.chat.util.ChatUtils;
import app.chat8.VisitShareListActivity;
import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.StatsReporter;
import app.util3.ToastUtils;

import com.beldetia.letter.view.fragment.MsgVisitListFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageVisitClickListener implements android.view.View.OnClickListener {
    public final SettingsMenu host;

    public MessageVisitClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Fewer than 60 visits on an unverified account: show a hint instead of the visitor list
        if (UserManager.instance.getCurrentUser().visitorCount < 60 && !UserManager.instance.getAccountDetail().isVerified()) {
            // For example, 59 visits on an unverified account land here, while 60 visits or any
            // verified account go to the list. The toast text is string resource klp filled with
            // one argument from decoderE, shown with duration 0.
            ToastUtils.showToastText(this.host.context, ResourceProvider.getInstance().getFormattedString(R.string.klp, new Object[]{ChatUtils.decoderE.decode(new byte[]{82, -41}, new byte[0])}), 0);
            // The log line ends with the raw visitor count appended as text.
            FileLogger.logEvent(ChatUtils.decoderE.decode(new byte[0], new byte[0]), ChatUtils.decoderE.decode(new byte[0], new byte[0]) + UserManager.instance.getCurrentUser().visitorCount);
        } else {
            // The host context is cast to Activity, so this branch needs the menu to hold an
            // Activity context; any other context raises ClassCastException.
            Activity activity = (Activity) this.host.context;
            Intent intent = new Intent(activity, VisitShareListActivity.class);
            // The VISIT page type tells the shared list screen which list to show.
            intent.putExtra(VisitShareListActivity.EXTRA_PAGE_TYPE, MsgVisitListFra.PageType.VISIT);
            activity.startActivity(intent);
        }
        StatsReporter.report(1537, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

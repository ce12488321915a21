/*
 * Opens a chat through SobotChatHelper, with openChatPage or startChat(context, 1) chosen by
 * CommonsSDK.s(), and then reports action 2 with the stored from and to values.
 */
package app.login.entry;

import android.content.Context;
import android.view.View;

import com.beldetia.live.utils.CommonsSDK;

public class LoginEntryClickListener implements View.OnClickListener {
    public final Context context;

    public LoginEntryClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!CommonsSDK.s()) {
            SobotChatHelper.INSTANCE.openChatPage(context);
        } else {
            SobotChatHelper.INSTANCE.startChat(context, 1);
        }
        ReportStats.reportCounts(ReportStats.lastFrom, ReportStats.lastTo, 2);
    }

}

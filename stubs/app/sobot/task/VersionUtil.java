// Stands in for the Sobot customer-service SDK's entry calls, which no registry serves: the switch
// marks that MarkConfigUtil reads, and opening the chat page with a session's Information.
package app.sobot.task;

import android.content.Context;
import android.content.Intent;

import com.beldetia.live.utils.CommonsSDK;
import com.sobot.chat.api.model.Information;

import app.ads.query.Logger2;
import app.sobot.util.AppInfoHolder;
import chat.ui.ChatHostActivity;

public class VersionUtil {

    /** The app version the customer-service pages report. */
    public static final String version = CommonsSDK.getVersion();

    public static final String EXTRA_INFO = "sobot_info";

    /** Turns a switch mark on or off; a mark is one bit, as MarkConfigUtil checks it. */
    public static synchronized void logEvent(int mark, boolean on) {
        if ((mark & (mark - 1)) != 0) {
            throw new IllegalArgumentException("mark must be a power of two: " + mark);
        }
        Logger2.markConfig = on ? (Logger2.markConfig | mark) : (Logger2.markConfig & ~mark);
    }

    /** Keeps the session's Information for the chat pages and opens the chat page. */
    public static void startSobotChat(Context context, Information information) {
        if (context == null || information == null) {
            return;
        }
        AppInfoHolder.saveObject(context, "sobot_last_current_info", information);
        Intent intent = new Intent(context, ChatHostActivity.class);
        intent.putExtra(EXTRA_INFO, information);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

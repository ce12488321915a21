/*
 * Turns a picked option code into a fixed value and applies it to the owner under the stored key.
 */
package app.chat.listener;

import media.ResultCallback;
import app.ui13.ChatNavigator;

public class DurationSelector implements ResultCallback {
    public final ChatNavigator owner;
    public final String key;

    public DurationSelector(ChatNavigator chatNavigator, String str, long j, long j2, long j3) {
        this.owner = chatNavigator;
        this.key = str;
    }

    @Override
    public void onResult(int i, Object obj) {
        // obj must be an Integer. Codes 1, 2 and 3 send "600", "3600" and "86400" with flag 1, and
        // any other code does nothing.
        int intValue = (Integer) obj;
        if (intValue == 1) {
            ChatNavigator.applyDuration(this.owner, this.key, String.valueOf(600L), 1);
        } else if (intValue == 2) {
            ChatNavigator.applyDuration(this.owner,this.key,  String.valueOf(3600L), 1);
        } else if (intValue == 3) {
            ChatNavigator.applyDuration(this.owner, this.key, String.valueOf(86400L), 1);
        }
    }
}

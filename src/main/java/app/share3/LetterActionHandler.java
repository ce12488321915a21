package app.share3;

import android.app.Activity;
import android.text.TextUtils;

import app.ui13.ChatMessage;
import app.ui8.WebViewActivity;

public class LetterActionHandler {

    private LetterActionHandler() {
    }

    public static void handle(Activity activity, int source, ChatMessage.RoomResponse room) {
        if (activity == null || room == null || TextUtils.isEmpty(room.url)) {
            return;
        }
        WebViewActivity.startWithType(activity, room.url, source, true);
    }
}

/*
 * Posts a ChatHistoryListResult with status 0 on the event bus whenever a download entry can
 * resume; no other event posts anything.
 */
package app.chat.net;

import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import app.download2.DownloadEntry;
import app.download2.EventListener;
import events.EventDispatcher;

public class ChatHistoryEmptyHandler implements EventListener {
    public ChatHistoryEmptyHandler(HttpRequestSender sender) {
    }

    @Override
    public void onEvent(DownloadEntry entry) {
        if (entry.canResume()) {
            ChatHistoryListResult result = new ChatHistoryListResult();
            result.status = 0;
            EventDispatcher.getInstance().post(result);
        }
    }
}

/*
 * Turns download events into chat history results on the event bus. A resumable entry causes
 * cached lines to be read and parsed. A parsed success is posted as is, and a failed parse posts a
 * status-0 result. A finished, non-resumable entry also posts status 0.
 */
package app.chat.net;

import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import java.util.ArrayList;

import app.chat.join.CacheFileReader;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import events.EventDispatcher;

public class ChatHistoryHandler implements EventListener {

    public ChatHistoryHandler(HttpRequestSender sender) {

    }

    @Override
    public void onEvent(DownloadEntry entry) {
        if (entry.canResume()) {
            // The reader is opened before readLines; if no lines come back, nothing at all is
            // posted.
            CacheFileReader.getInstance().open();
            ArrayList<String> raw = CacheFileReader.getInstance().readLines();
            if (raw != null) {
                ChatHistoryListResult result = ChatHistoryListResult.parse2(raw);
                if (result != null && result.isSuccess()) {
                    EventDispatcher.getInstance().post(result);
                    return;
                }

                // A failed or unsuccessful parse is replaced by a fresh result with status 0.
                result = new ChatHistoryListResult();
                result.status = 0;
                EventDispatcher.getInstance().post(result);
            }

        } else if (entry.isFinished()) {
            ChatHistoryListResult result = new ChatHistoryListResult();
            result.status = 0;
            EventDispatcher.getInstance().post(result);
        }
    }
}

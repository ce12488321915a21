package binder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.FeedItemHolder;

import org.json.JSONObject;

/**
 * Binds, on the main thread, what a message's payload gave off it: the title and the text go into
 * the holder's views, while the holder still shows that message.
 */
public final class MessageBindTask implements Runnable {
    public final ChatAdapter adapter;
    public final FeedItemHolder holder;
    public final ChatMessage message;
    public final String text;
    public final boolean showHint;
    public final JSONObject payload;
    public final String title;

    public MessageBindTask(ChatAdapter adapter, FeedItemHolder holder, ChatMessage message, String text,
                           boolean showHint, JSONObject payload, String title) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.text = text;
        this.showHint = showHint;
        this.payload = payload;
        this.title = title;
    }

    @Override
    public void run() {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()
                || adapter.getMessage(position) != message) {
            return;
        }
        if (holder.titleView != null) {
            holder.titleView.setText(title);
        }
        if (holder.bodyTextView != null) {
            holder.bodyTextView.setText(text);
            holder.bodyTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (holder.hintView != null) {
            holder.hintView.setVisibility(showHint ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Binds a chat message to a feed card: it loads the avatar from the message's avatar URL with a
 * fallback drawable, puts the message content in the name view, and makes the label visible when
 * the layout has one.
 */
package app.ui13;

import android.view.View;
import android.widget.TextView;

import app.live.widget.AvatarView;

import com.plusme.live.R;

public class GameCardHolder extends FeedItemHolder {
    public GameCardHolder(View itemView, int size) {
        super(itemView, size);
    }

    public void bind(ChatMessage msg) {
        AvatarView avatarView = this.avatarView;
        String avatarUrl = msg.avatarUrl;
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        avatarView.setAvatar(avatarUrl, R.drawable.bzd);
        this.nameView.setText(msg.content);
        TextView textView = this.labelTextView;
        if (textView != null) {
            // Passing 0 means View.VISIBLE, so a recycled holder whose label was hidden elsewhere
            // shows it again.
            textView.setVisibility(0);
        }
    }
}

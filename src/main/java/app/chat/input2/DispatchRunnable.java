package app.chat.input2;

import android.view.View;

import app.banner.events.EventForwarder;
import app.feed.model.FeedItem;
import app.feed2.FanGroupNameDialog;

import emoji.CompleteCallback;
import emoji.EmojiHost;

/**
 * Work posted to the main thread, selected by kind. 2: an emoji request forwarded by an
 * EventForwarder succeeded, the host takes its item. 3: an emoji request of a CompleteCallback
 * succeeded, the host takes the item and reloads. 7: a chat image failed to load, the image hides
 * and its placeholder stays. 11: the fan group name changed, the tip shows the characters left.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                EmojiHost host = ((EventForwarder) target).target.callback;
                if (host != null) {
                    host.setItem((FeedItem) argument);
                }
                return;
            }
            case 3: {
                EmojiHost host = ((CompleteCallback) target).owner.callback;
                if (host != null) {
                    host.setItem((FeedItem) argument);
                    host.refresh();
                }
                return;
            }
            case 7: {
                View placeholder = (View) target;
                View image = (View) argument;
                if (image != null && image != placeholder) {
                    image.setVisibility(View.GONE);
                }
                if (placeholder != null) {
                    placeholder.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 11: {
                FanGroupNameDialog dialog = (FanGroupNameDialog) target;
                String hint = FanGroupNameDialog.formatRemainingHint(dialog, (String) argument);
                if (dialog.tipView != null) {
                    dialog.tipView.setText(hint);
                }
                return;
            }
            default:
                return;
        }
    }
}

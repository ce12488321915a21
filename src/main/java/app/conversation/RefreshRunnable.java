/*
 * Posted by ToggleCallback.onSuccess; it inverts the shared UserTag's follow flag and redraws the
 * clicked toggle through the adapter.
 */
package app.conversation;

import app.widget.BitmapGuardImageView;

public class RefreshRunnable implements Runnable {
    public final ToggleCallback toggle;

    public RefreshRunnable(ToggleCallback callback) {
        this.toggle = callback;
    }

    @Override
    public void run() {
        ToggleCallback t = toggle;
        // Flip the follow state back and redraw the icon.
        t.userTag.isFollowed = !t.userTag.isFollowed;
        ConversationAdapter adapter = t.adapter;
        BitmapGuardImageView checkIcon = (BitmapGuardImageView) t.view;
        adapter.updateCheckIcon(checkIcon, t.userTag.isFollowed);
    }
}

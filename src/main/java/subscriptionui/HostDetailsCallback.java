/*
 * Fills the EmojiHost contract for the host details fragment. Only two methods do anything:
 * getToken returns the current session token from UserManager, and showMessage posts the id and
 * text as an IdNamePair on the shared EventDispatcher. The other overrides are empty, or return
 * null or false.
 */
package subscriptionui;

import app.session.UserManager;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostDetailsFragment;

import anchor.subscription.IdNamePair;
import app.feed.model.FeedItem;
import app.feed.model.FeedPage;
import emoji.EmojiHost;
import events.EventDispatcher;

public class HostDetailsCallback implements EmojiHost {

    public final AnchorSubscriptionHostDetailsFragment fragment;

    public HostDetailsCallback(AnchorSubscriptionHostDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setBusy(boolean o) {

    }

    @Override
    public void setItem(FeedItem o) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getToken() {
        return UserManager.instance.getToken();
    }

    @Override
    public void setState(int o) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void addListener(FeedPage o) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void showMessage(int id, String s) {
        // The event is posted only while the fragment's k field is non-null; otherwise the message
        // is dropped without any notice.
        AnchorSubscriptionInterface navigator = fragment.subscriptionInterface;
        if (navigator == null) return;
        IdNamePair idNamePair = new IdNamePair(id, s);
        // Listeners elsewhere pick up the pair from the global dispatcher, so this callback never
        // talks to the fragment directly.
        EventDispatcher.getInstance().post(idNamePair);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void removeListener(FeedPage o) {

    }
}

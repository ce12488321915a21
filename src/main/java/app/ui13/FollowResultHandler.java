/*
 * Applies the result of a follow toggle on ChatNavigator. On success it advances the host user's
 * vipLevel with UserProfile.nextMode and derives a FollowCard status from UserProfile.hasAudio. It
 * then updates the card and the host and posts a LabeledFlag event on EventBus. On error it
 * re-enables the card. Both paths run on the host's mainHandler and dismiss the loading indicator.
 */
package app.ui13;

import de.greenrobot.event.EventBus;
import app.dialog20.ValueCallback2;
import app.chat.listener.LabeledFlag;
import app.session.UserProfile;
import widget.FollowCard;

public class FollowResultHandler implements ValueCallback2 {
    public final ChatNavigator host;
    public final FollowCard view;

    public FollowResultHandler(ChatNavigator host, FollowCard view) {

        this.host = host;
        this.view = view;
    }

    @Override
    public void onSuccess(final Object object, final boolean result) {
        final ChatNavigator host = this.host;
        final ChatNavigator mainActivity = host;
        mainActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // The level is advanced before the status is derived, so hasAudio sees the new
                // value.
                host.userInfo.vipLevel = UserProfile.nextMode(host.userInfo.vipLevel);

                host.dismissLoading();
                final FollowCard.FollowStatus status;
                if (UserProfile.hasAudio(host.userInfo.vipLevel)) {
                    status = FollowCard.FollowStatus.FOLLOWING;
                } else {
                    status = FollowCard.FollowStatus.NOT_FOLLOW;
                }

                // Without a card, only the level change and the loading dismissal happen; no
                // status is shown and no event is posted.
                if (view != null) {
                    view.setEnabled(true);
                    view.setTag(status);
                    view.setPageType(FollowCard.PageType.LETTER_CHAT);
                    view.setFollowStatus(status);
                    host.refreshFollowStatus(status);
                    if (host.userInfo == null) {
                        return;
                    }
                    // The event carries the user's id and the success flag passed to onSuccess.
                    final LabeledFlag labeledFlag = new LabeledFlag(host.userInfo.userId, result);
                    EventBus.getDefault().post(labeledFlag);
                }
            }
        });
    }

    @Override
    public void onError(Object object, boolean result) {
        // Nothing is posted when there is no card, so in that case the loading indicator is not
        // dismissed here.
        if (view != null) {
            final ChatNavigator host = this.host;
            final ChatNavigator mainActivity = host;
            mainActivity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setEnabled(true);
                    }

                    host.dismissLoading();
                }
            });
        }
    }
}

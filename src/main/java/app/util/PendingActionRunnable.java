/*
 * Runs one of three deferred actions for a WebJsBridge, chosen by kind. Kind 0 refreshes the gift
 * bar of a chat fragment, kind 1 shows legion info, and any other value opens user info. Both
 * service calls go through AppManager.service cast to AppServiceImpl and receive the bridge's
 * activity.
 */
package app.util;

import android.app.Activity;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.dialog6.WebJsBridge;
import app.livechat.AbstractLiveChatFragment;
import app.main.LiveRoomActivity;

import java.util.Objects;

public final class PendingActionRunnable implements Runnable {
    public final WebJsBridge owner;
    public final int kind;

    public PendingActionRunnable(WebJsBridge fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        final WebJsBridge target = owner;
        switch (kind) {
            case 0: {
                // If the bridge has no chat fragment, this falls back to the room fragment of a
                // LiveRoomActivity; when neither is available, nothing is refreshed.
                AbstractLiveChatFragment fragment = target.getChatFragment();
                if (fragment == null) {
                    Activity activity = target.activity;
                    if (activity instanceof LiveRoomActivity) {
                        fragment = ((LiveRoomActivity) activity).roomFragment;
                    }
                }
                if (fragment != null) {
                    fragment.refreshGiftBar();
                }
                break;
            }
            case 1:
                // Throws NullPointerException at once when there is no owner, before the service
                // is touched; the cast also throws if the service is not an AppServiceImpl.
                Objects.requireNonNull(target);
                ((AppServiceImpl) AppManager.service).showLegionInfo(target.activity);
                break;
            default:
                Objects.requireNonNull(target);
                ((AppServiceImpl) AppManager.service).openUserInfo(target.activity, -1, -1);
                break;
        }
    }
}

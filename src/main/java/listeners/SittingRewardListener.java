package listeners;

import android.content.DialogInterface;

import app.livechat.LiveChatFragment2;

/**
 * Closing of the sitting reward dialog in the host's live chat: the gift bar refreshes, since the
 * reward may have added to the balance.
 */
public class SittingRewardListener implements DialogInterface.OnDismissListener {
    public final LiveChatFragment2 fragment;

    public SittingRewardListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.isAdded()) {
            fragment.refreshGiftBar();
        }
    }
}

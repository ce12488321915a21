/*
 * Runnable that applies a call status to the chat fragment. It stores the status in callState,
 * cancels any pending delayedResetTask, then picks the switch button text and background for
 * statuses 0 to 5. Only status 4 schedules delayedResetTask again, 30 seconds later, so any later
 * status update cancels that pending reset.
 */
package app.aicall.ui;

import com.zaltemex.fragment.AICallChatFragment;
import com.plusme.live.R;

/**
 * Updates the call status UI in chat.
 */
public class ChatStatusUpdater implements Runnable {
    public final AICallChatFragment fragment;
    public final int status;

    public ChatStatusUpdater(AICallChatFragment fragment, int status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void run() {
        fragment.callState = status;
        // Removing first keeps a reset scheduled by an earlier status 4 from firing after this
        // update.
        fragment.mainHandler.removeCallbacks(fragment.delayedResetTask);
        
        // A value outside 0 to 5 matches no case: callState is still updated, but the button keeps
        // its current text and background.
        switch (status) {
            case 0:
                fragment.switchButton.setAppText(R.string.jj);
                fragment.switchButton.setBackgroundResource(R.drawable.ayh);
                break;
            case 1:
                fragment.switchButton.setAppText(R.string.jh);
                fragment.switchButton.setBackgroundResource(R.drawable.ayh);
                break;
            case 2:
            case 3:
                fragment.switchButton.setAppText(R.string.jk);
                fragment.switchButton.setBackgroundResource(R.drawable.ayg);
                break;
            case 4:
                fragment.switchButton.setAppText(R.string.jk);
                fragment.switchButton.setBackgroundResource(R.drawable.ayg);
                fragment.mainHandler.postDelayed(fragment.delayedResetTask, 30000L);
                break;
            case 5:
                fragment.switchButton.setAppText(R.string.ji);
                fragment.switchButton.setBackgroundResource(R.drawable.ayh);
                break;
        }
    }
}

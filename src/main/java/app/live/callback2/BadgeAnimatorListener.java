/*
 * Drives the owning chat fragment's loading view through an animation. Each repeat counts the
 * fragment's shared retryCount down and swaps the view's image to match. The end of the animation
 * hides the view and logs an event through SessionTracker. Cancel and start do nothing, so the
 * image shown on each repeat depends only on the retryCount the fragment held before the animation
 * began.
 */
package app.live.callback2;

import android.animation.Animator;
import android.view.View;

import com.plusme.live.R;

import app.core3.AppManager;
import app.livechat.LiveChatFragment2;
import app.util.SessionTracker;

import java.nio.charset.StandardCharsets;

public class BadgeAnimatorListener implements android.animation.Animator.AnimatorListener {

    public final LiveChatFragment2 owner;

    public BadgeAnimatorListener(LiveChatFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The decrement happens before the switch, so a count of 4 on entry shows the case 3
        // image, and later repeats step down through cases 2 and 1; any other value leaves the
        // image unchanged.
        owner.retryCount--;
        switch (owner.retryCount) {
            case 1:
                owner.loadingView.setImageResource(R.drawable.egj);
                break;
            case 2:
                owner.loadingView.setImageResource(R.drawable.egk);
                break;
            case 3:
                owner.loadingView.setImageResource(R.drawable.egl);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.loadingView.setVisibility(View.GONE);
        // GONE removes the view from layout as well as hiding it, and the log call passes 1 as its
        // numeric value.
        SessionTracker.getInstance(AppManager.application.getApplicationContext()).logIfMatched(decode(new byte[]{}, new byte[]{-108, 91}), decode(new byte[]{}, new byte[]{11, -14}), 1L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    // XOR-decodes data in place with the repeating key
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

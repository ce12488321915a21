package app.battle;

import android.view.ViewGroup;

import com.app.immsg.msg.H2hUsingPropsMsgContent;

import rendabex.CountdownView;

/**
 * Shows a prop in use as a countdown bubble on its side's panel (role 0 the first, else the
 * second); a bubble already there for the same prop restarts from the new remaining time.
 */
public class PropsBubbleRunnable implements Runnable {
    public final PropEffectOverlay overlay;
    public final int role;
    public final H2hUsingPropsMsgContent msg;
    public final long remainingSeconds;

    public PropsBubbleRunnable(PropEffectOverlay overlay, int role, H2hUsingPropsMsgContent msg, long remainingSeconds) {
        this.overlay = overlay;
        this.role = role;
        this.msg = msg;
        this.remainingSeconds = remainingSeconds;
    }

    @Override
    public void run() {
        ViewGroup container = role == 0 ? overlay.firstPanel : overlay.secondPanel;
        int childCount = container == null ? 0 : container.getChildCount();
        CountdownView view = PropEffectOverlay.findOrCreateEffectView(overlay, container, msg, remainingSeconds, role);
        if (view != null && container.getChildCount() == childCount) {
            view.remainingMillis = (int) Math.min(remainingSeconds * 1000L, view.durationMillis);
            view.showRemaining();
        }
    }
}

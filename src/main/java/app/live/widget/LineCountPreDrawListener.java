/*
 * Waits for the host's bio text view to reach its first draw after layout, reads how many lines
 * the text wraps to, and sends that count to the host's UI handler as message 2. It removes itself
 * first, so each registration runs once.
 */
package app.live.widget;

import android.view.ViewTreeObserver;

import java.nio.charset.StandardCharsets;

public class LineCountPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ProfileHeaderView host;

    public LineCountPreDrawListener(ProfileHeaderView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself on the first call keeps later frames from sending the count again.
        host.bioView.getViewTreeObserver().removeOnPreDrawListener(this);
        // By pre-draw the view is laid out, so getLineCount reflects the real wrap width.
        int lineCount = host.bioView.getLineCount();
        // Message what 2 carries the line count boxed as an Integer in obj.
        host.uiHandler.obtainMessage(2, Integer.valueOf(lineCount)).sendToTarget();
        byte[] encoded0 = {};
        byte[] key0 = {-102, 69};
        for (int i = 0, k = 0; i < encoded0.length; i++, k++) {
            if (k >= key0.length) {
                k = 0;
            }
            encoded0[i] ^= key0[k];
        }
        String tag = new String(encoded0, StandardCharsets.UTF_8);
        byte[] encoded1 = {};
        byte[] key1 = {-106, -89};
        for (int i = 0, k = 0; i < encoded1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            encoded1[i] ^= key1[k];
        }
        String msg = new String(encoded1, StandardCharsets.UTF_8);
        host.bioView.getLineCount();
        // Returning false cancels this frame's draw; the view tree schedules another, which runs
        // after the count has been posted.
        return false;
    }
}

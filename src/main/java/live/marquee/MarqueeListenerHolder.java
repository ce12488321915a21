/*
 * Animator listener with no overrides that links an animator to its layout listener.
 */
package live.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class MarqueeListenerHolder extends AnimatorListenerAdapter {

    public MarqueeLayoutListener layoutListener;
    public Animator animator;
}

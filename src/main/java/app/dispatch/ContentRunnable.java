/*
 * Runs a deferred action chosen by an int kind on the stored target, passing it the stored
 * argument. Only kind 22 does anything.
 */
package app.dispatch;

import com.app.immsg.msg.LiveMarqueeMsgContent;

import live.marquee.MarqueeImageListenerAlt;

public final class ContentRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ContentRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each kind sets how the target and argument are cast. Passing the wrong types for a kind
        // throws ClassCastException when the runnable runs.
        switch (kind) {
            // The marquee's images are done loading (or failed): show it with what there is.
            case 22:
                ((MarqueeImageListenerAlt) target).presenter.showMarquee((LiveMarqueeMsgContent) argument);
                return;
            default:
                // Any other kind does nothing.
                return;
        }
    }
}

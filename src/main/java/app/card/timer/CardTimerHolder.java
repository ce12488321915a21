/*
 * Static slot shared by the card timer code, holding one countdown timer and the listener its
 * ticks go to.
 */
package app.card.timer;

import app.util.CountdownTimer;

public class CardTimerHolder {
    public static CardTimerHolder instance;
    public CountdownTimer timer;
    public Callback listener;
    
    public interface Callback {}

    /** The countdown card's listener on the shared slot. */
    public interface Listener extends Callback {}
}

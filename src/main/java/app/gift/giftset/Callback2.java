/*
 * Declares a no-argument completion callback with the single method onComplete.
 */
package app.gift.giftset;

public interface Callback2 {
    void onComplete();
}

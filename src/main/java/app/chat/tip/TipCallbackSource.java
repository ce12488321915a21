/*
 * Lets an object expose the TipCallback it reports to.
 */
package app.chat.tip;

public interface TipCallbackSource {
    TipCallback getCallback();
}

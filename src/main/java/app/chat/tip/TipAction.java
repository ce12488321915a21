/*
 * Base for actions that hold a TipCallback and run through execute.
 */
package app.chat.tip;

public abstract class TipAction {
    public TipCallback callback;

    public TipAction(TipCallback callback) {
        this.callback = callback;
    }

    public abstract void execute();
}

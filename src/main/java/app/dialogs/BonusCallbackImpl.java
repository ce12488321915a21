/*
 * Carries the BonusManager that BonusDialog reaches by casting its callback to this class.
 */
package app.dialogs;

public class BonusCallbackImpl implements BonusDialog.DialogCallback, init.Initializer {
    public BonusManager manager;

    public void cancel() {
        throw null;
    }
}

package app.dialogs;

public class BonusCallbackImpl implements BonusDialog.DialogCallback {
    public BonusManager manager;

    public void cancel() {
        throw null;
    }
}

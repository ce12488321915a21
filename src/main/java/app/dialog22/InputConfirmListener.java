package app.dialog22;

/** What an InputDialog is opened with: the owner refreshed after a confirm, told when the dialog is done. */
public abstract class InputConfirmListener implements InputDialog.InputListener {
    public final Owner owner;

    public InputConfirmListener(Owner owner) {
        this.owner = owner;
    }

    public abstract void onConfirm();

    public interface Owner {
        void refresh(boolean reload, boolean notify);
    }
}

package confirm;

/** The confirm dialogs' callback type. */
public class ConfirmDialog {

    public interface Listener {
        void onConfirm();
    }
}

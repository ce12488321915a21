package app.dialog13;

/**
 * A dialog that offers an app update; it is shown once the update to offer is known.
 */
public interface UpdateDialogCallback {
    void showDialog();
}

package app.dialog8;

/** Told how a dialog ended: confirmed, or dismissed. */
public interface DialogCallback {
    void ok();

    void dismiss();
}

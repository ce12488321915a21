package app.host;

/** A screen that a back or close button ends by finishing it. */
public interface DialogHost {
    void finish();
}

package app.chat3;

/** Told when the messages it shows should be read again. */
public interface RefreshListener {
    void refresh();
}

package app.session;

/** Told of changes to the chat sessions; DbCallback is told of the session database's changes. */
public interface SessionListener {

    interface DbCallback {
    }
}

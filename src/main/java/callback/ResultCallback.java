package callback;

import app.main.GameItem;

/** The result of a request or a dialog: a code, 1 for success, and its data. */
public interface ResultCallback extends app.media2.ResultCallback {
    /** A clicked game item goes on as the data, with its position as the code. */
    default void onResult(GameItem gameItem, int position) {
        onResult(position, gameItem);
    }
}

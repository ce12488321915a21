package app.callback;

import app.media2.ResultCallback;

/** A request's result callback: the status code (1 on success) and the payload. */
public interface RequestCallback extends ResultCallback {
}

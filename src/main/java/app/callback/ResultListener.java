package app.callback;

import app.media2.ResultCallback;

/** Hears a request's result: the result code (1 on success) and its data. */
public interface ResultListener extends ResultCallback {
}

package listener;

import app.media2.ResultCallback;

// A request's result listener: receives the result code and data like any ResultCallback
public interface ResponseListener extends ResultCallback {
}

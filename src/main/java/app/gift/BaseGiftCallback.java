package app.gift;

import app.media2.ResultCallback;

/**
 * Base of the callbacks that hear how a gift request ended; subclasses act on the results they
 * care about, and a result no subclass handles is dropped.
 */
public abstract class BaseGiftCallback implements ResultCallback {

    @Override
    public void onResult(int status, Object extra) {
    }
}

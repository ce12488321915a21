package app.forward;

import app.media2.ResultCallback;
import app.util.CryptoTables;

public class ListenerForwarder implements ResultCallback {
    public final ResultCallback delegate;

    public ListenerForwarder(CryptoTables table, ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            delegate.onResult(1, data);
        }
    }
}

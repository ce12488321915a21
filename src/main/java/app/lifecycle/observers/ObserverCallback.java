package app.lifecycle.observers;

// A callback that ObserverRegistry keeps under an id while its owner lives; it receives two
// string values (an id and a type or channel) when the result it waits for arrives.
public interface ObserverCallback {

    void onReceived(String first, String second);
}

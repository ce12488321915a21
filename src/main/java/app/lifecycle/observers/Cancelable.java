package app.lifecycle.observers;

// A callback registered for a lifecycle owner, told when it is cancelled
public interface Cancelable {
    void cancel();
}

package app.util;

// Something running that can be stopped
public interface Cancelable {
    void cancel();
}

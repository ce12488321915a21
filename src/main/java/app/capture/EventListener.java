package app.capture;

/** Told when a capture stage or a camera channel request has finished: its state and its result code. */
public interface EventListener {
    void onComplete(int state, int result);
}

package app.queue;

/** A queue of requests of which at most maxRunning run at once. */
public class RequestQueue {
    public final int maxRunning;

    public RequestQueue(int maxRunning) {
        this.maxRunning = maxRunning;
    }
}

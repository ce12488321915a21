package app.net3;

/** Hears the result of an attribution report: the server's answer, or null when there is none. */
public interface ResultListener {
    void onResult(Object result);
}

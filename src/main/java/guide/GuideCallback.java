package guide;

/** Told of the result of a guide step. */
public interface GuideCallback {
    void onResult(String value);
}

package callback;

/** Hears a request's result: a code, 1 for success, and the data it carries. */
public interface RequestCallback extends app.media2.ResultCallback {
}

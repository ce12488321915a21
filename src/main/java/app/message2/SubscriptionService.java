package app.message2;

/** The subscription calls of a live room. */
public class SubscriptionService {

    /** Told whether a subscription call worked, with what it returned. */
    public interface Callback {
        void onResult(boolean success, Object result);
    }
}

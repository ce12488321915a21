package app.ui13;

/** Handles a family chat's notifications for its page, which it reaches through callback. */
public class FamilyMsgPresenter {

    /** The page side of the presenter. */
    public interface Callback {
    }

    public final Callback callback;

    public FamilyMsgPresenter(Callback callback) {
        this.callback = callback;
    }
}

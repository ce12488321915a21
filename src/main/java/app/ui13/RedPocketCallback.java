package app.ui13;

/** Hears the result of a red pocket sent from the family chat page. */
public class RedPocketCallback {
    public final FamilyChatActivity activity;

    public RedPocketCallback(FamilyChatActivity activity) {
        this.activity = activity;
    }
}

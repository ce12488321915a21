package app.ui13;

/** The family chat page as its message presenter reaches it. */
public class FamilyChatCallback implements FamilyMsgPresenter.Callback {
    public final FamilyChatActivity activity;

    public FamilyChatCallback(FamilyChatActivity activity) {
        this.activity = activity;
    }
}

package app.chatcall.guide;

// The info dialog's side of its edit popup: which field (1 or 2) the popup's text goes to
public class CallInfoDialog$EditCallback implements FeedbackDialog2.ChoiceCallback {
    public final CallInfoDialog outer;
    public final int index;

    public CallInfoDialog$EditCallback(CallInfoDialog outer, int index) {
        this.outer = outer;
        this.index = index;
    }
}

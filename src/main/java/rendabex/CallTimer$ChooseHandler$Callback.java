package rendabex;

/**
 * The answer to the choose handler's confirm dialog: cancelling it takes the panel back to the
 * choose page (see ShowChooseDialogCallback).
 */
public class CallTimer$ChooseHandler$Callback {
    public final CallTimer.ChooseHandler parent;

    public CallTimer$ChooseHandler$Callback(CallTimer.ChooseHandler parent) {
        this.parent = parent;
    }
}

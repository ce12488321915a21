package group;

import android.content.Context;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCreateGroupTipDialog;

/**
 * Action of the create-group tip: opens the host subscription page from the given context.
 */
public class CreateGroupTipAction implements AnchorSubscriptionCreateGroupTipDialog.TipActionListener {
    public final Context context;

    public CreateGroupTipAction(Context context) {
        this.context = context;
    }
}

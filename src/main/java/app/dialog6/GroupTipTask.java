/*
 * Runnable that shows the create-group tip dialog on the element that a_2.g returns from
 * AppManager's activity list for index 1. It does so only when at least two activities are tracked
 * and that element is a WebViewActivity that is not destroyed.
 */
package app.dialog6;

import android.app.Activity;

import app.core3.AppManager;
import app.ui8.WebViewActivity;

import androidx.appcompat.view.menu.a_2;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCreateGroupTipDialog;

import group.CreateGroupTipAction;

import java.util.List;

public class GroupTipTask implements Runnable {

    /**
     * The chatContext argument is ignored, and the task holds no state.
     */
    public GroupTipTask(AppServiceImpl chatContext) {

    }

    @Override
    public void run() {
        List<Activity> activities = AppManager.activities;
        if (activities != null && activities.size() > 0) {
            // With a single tracked activity, nothing is shown.
            if (activities.size() > 1) {
                Activity line1 = (Activity) a_2.g(activities, 1);
                if (line1 instanceof WebViewActivity && !line1.isDestroyed()) {
                    AnchorSubscriptionCreateGroupTipDialog dialog = new AnchorSubscriptionCreateGroupTipDialog(line1);
                    // The action listener is bound to the same activity before show() is called.
                    dialog.actionListener = new CreateGroupTipAction(line1);
                    dialog.show();
                }
            }
        }
    }
}

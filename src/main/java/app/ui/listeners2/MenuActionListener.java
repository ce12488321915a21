/*
 * Handles menu choices on the chat launcher screen, with the favorite state fixed when the
 * listener is built. Only result code 1 is acted on, and its data must be an Integer menu id. Id 1
 * reloads the page while the activity is alive, 2 opens a report dialog for the profile user, and
 * 3 toggles that user in the favorites set and shows a toast. Other ids do nothing.
 */
package app.ui.listeners2;

import androidx.fragment.app.FragmentManager;

import app.home2.ChatLauncher;
import app.main.ReportType;
import app.media.thumb.ReportDialogFragment;
import app.core3.AppManager;
import app.ui8.FollowListFragment;
import app.util3.ToastUtils;
import de.greenrobot.event.EventBus;

import com.plusme.live.R;

import app.media2.ResultCallback;

public class MenuActionListener implements ResultCallback
{
    public final ChatLauncher activity;
    /**
     * This value is captured at construction and never re-read, so each listener instance always
     * toggles in the same direction.
     */
    public final boolean isFavorited;

    public MenuActionListener(ChatLauncher activity, boolean isFavorited)
    {
        this.activity = activity;
        this.isFavorited = isFavorited;
    }

    @Override
    public void onResult(int cmd, Object data)
    {
        if (cmd != 1) {
            return;
        }
        // Unboxing: data that is not an Integer throws ClassCastException, and null throws
        // NullPointerException.
        int menuId = (Integer) data;
        if (menuId != 1) {
            if (menuId != 2) {
                if (menuId == 3) {
                    if (this.isFavorited) {
                        // Removing a favorite posts no event, while adding one posts an
                        // ItemSelectEvent carrying true and the user id.
                        activity.favorites.remove(activity.profileUser.userId);
                        ChatLauncher.updateFavoriteState(activity);
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.gtz, android.widget.Toast.LENGTH_SHORT);
                    } else {
                        activity.favorites.add(activity.profileUser.userId);
                        ChatLauncher.updateFavoriteState(activity);
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.bjq, android.widget.Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new FollowListFragment.ItemSelectEvent(true, activity.profileUser.userId));
                    }
                }
            } else {
                // A new dialog replaces any earlier one stored on the activity.
                activity.reportDialog = new ReportDialogFragment(activity);
                activity.reportDialog.setup(
                    activity.profileUser, false, "", activity.profileUser.userId,
                    ReportType.REPORT_TYPE.OTHERPAGE.getValue(), "", activity.game, 0, ""
                );
                FragmentManager manager = activity.getSupportFragmentManager();
                // The dialog is shown only if the activity allows it and the fragment manager
                // hasn't saved its state; showing it after a state save would throw
                // IllegalStateException.
                if (activity.canShowDialog() && manager != null && !manager.isStateSaved()) {
                    activity.reportDialog.show(manager, ReportDialogFragment.class.getName());
                }
            }
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The reload is skipped once the activity is finishing or destroyed.
            activity.loadPage(false, false, 1);
        }
    }
}

package profile;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import account.AccountInfo;
import app.media.thumb.UserCardDialog;
import app.util.ActivityStack;

/** Shows a user's profile card over the activity on top. */
public class ProfileCardManager {
    private static final ProfileCardManager INSTANCE = new ProfileCardManager();

    public static ProfileCardManager getInstance() {
        return INSTANCE;
    }

    public void show(AccountInfo info) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        UserCardDialog dialog = new UserCardDialog(activity);
        dialog.initData(info, false, null, null, 0, null, null, 0, null);
        dialog.showSafely(((FragmentActivity) activity).getSupportFragmentManager(), UserCardDialog.TAG);
    }
}

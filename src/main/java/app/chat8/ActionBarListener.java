/*
 * Handles taps on the title bar of the unfollow list screen: one code closes the screen with an OK
 * result, another opens a bottom dialog. When that dialog confirms, every user in the group shown
 * on the current page gets its tag cleared and its sessions removed. The shared session manager's
 * bottom view is then told to refresh, and the group badge is cleared.
 */
package app.chat8;

import android.view.View;

import app.chat3.SessionListManager;
import app.dialog20.DialogHelper;
import app.ui.TitleBar2;

import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;

public class ActionBarListener implements TitleBar2.ComponentClickListener {
    public final UnfollowListActivity activity;

    public ActionBarListener(UnfollowListActivity unfollowListActivity) {
        this.activity = unfollowListActivity;
    }

    @Override
    public void onComponentClick(View component, byte code) {
        // Code 2 closes the screen and code 3 opens the dialog; any other code is ignored.
        if (code == 2) {
            this.activity.setResult(-1);
            this.activity.finishWithTransition();
        } else if (code == 3) {
            this.activity.dialog = DialogHelper.showBottomDialog(this.activity, new app.media2.ResultCallback() {
                @Override
                public void onResult(int resultCode, Object result) {
                    if (resultCode == 1) {
                        SessionListManager manager = SessionListManager.Holder.INSTANCE;
                        // The pager position is 0-based, but the groups are numbered from 1, so
                        // page 0 reads group 1 and every other page reads group 2.
                        int currentIndex = ActionBarListener.this.activity.viewPager.getCurrentItem() + 1;
                        // If both groups are empty there is nothing to reset, so no sessions are
                        // deleted and no refresh is posted.
                        if (!(manager.groupedStores.size(1) == 0 && manager.groupedStores.size(2) == 0)) {
                            ArrayList<String> keys = new ArrayList<>();
                            if (currentIndex == 1) {
                                for (int i = 0; i < manager.groupedStores.size(1); i++) {
                                    UserInfo info = manager.groupedStores.get(1, i).userInfo;
                                    // Only users whose tag is non-zero are reset and collected.
                                    // For example, tags 0, 2 and 5 yield two keys, and a second
                                    // confirm finds nothing new.
                                    if (info.tagIndex != 0) {
                                        info.tagIndex = 0;
                                        keys.add(info.userId);
                                    }
                                }
                            } else {
                                for (int i = 0; i < manager.groupedStores.size(2); i++) {
                                    UserInfo info = manager.groupedStores.get(2, i).userInfo;
                                    if (info.tagIndex != 0) {
                                        info.tagIndex = 0;
                                        keys.add(info.userId);
                                    }
                                }
                            }
                            // The same key list is removed from session kinds 1 and 3.
                            manager.deleteSessions(1, keys);
                            manager.deleteSessions(3, keys);
                            SessionListManager.ContactView bot = manager.bottomView;
                            if (bot != null) {
                                ((UnfollowListActivity) bot).postFragmentUpdates();
                            }
                            manager.clearGroupBadge();
                        }
                    }
                }
            });
            // The dialog is shown only while the activity is alive. Showing a dialog on a
            // finishing activity would attach it to a window that is going away.
            if (this.activity.dialog != null && !this.activity.isFinishing()) {
                this.activity.dialog.show();
            }
        }
    }
}

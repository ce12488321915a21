/*
 * When the popup closes, stores a true flag in Preferences under the current user's token, using
 * the application-wide context.
 */
package app.live.ui3;

import android.widget.PopupWindow;

import app.main.EditorActivity;
import app.session.UserManager;
import app.core3.AppManager;
import app.support2.Preferences;

public class RefreshOnDismissListener implements PopupWindow.OnDismissListener {
    public final EditorActivity owner;

    public RefreshOnDismissListener(EditorActivity editorActivity) {
        this.owner = editorActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        Preferences.getInstance(AppManager.application).setFlag(UserManager.instance.getToken(), true);
    }
}

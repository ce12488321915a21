/*
 * Image listener for the appeal upload adapter. It keeps the appeal fragment, whose finished flag
 * ResetFlagListener clears through it.
 */
package app.dialog19;

import com.beldetia.user.login.view.adapter.AppealUploadImageAdapter;

import app.login.AppealFragment;

public class AppealImageAdapterListener implements AppealUploadImageAdapter.AppealImageListener {
    public final AppealFragment host;

    public AppealImageAdapterListener(AppealFragment host) {
        this.host = host;
    }
}

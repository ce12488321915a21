/*
 * Dismiss listener for an input dialog that keeps a reference to the login home page it belongs
 * to.
 */
package app.dialog19;

import app.dialog.InputDialog;
import app.login.LoginActivity2;

public class PageStateListener implements InputDialog.DismissListener {
    public final LoginActivity2 page;

    public PageStateListener(LoginActivity2 page) {
        this.page = page;
    }
}

/*
 * Newcomer dialog listener that only holds a final reference to the main activity and defines no
 * callbacks itself.
 */
package app.live.ui3;

import com.beldetia.homepage.newcomer.NewcomerDialog;

import app.main.MainActivity;

public class NewcomerDialogListener implements NewcomerDialog.DialogListener {

    public final MainActivity activity;

    public NewcomerDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}

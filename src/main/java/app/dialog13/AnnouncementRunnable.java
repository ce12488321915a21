package app.dialog13;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldetia.live.activity.dialog.LiveRoomAnnouncementDialog;

// Posted when the announcement dialog closes: the keyboard its input field opened is hidden
public class AnnouncementRunnable implements Runnable {
    public final LiveRoomAnnouncementDialog dialog;

    public AnnouncementRunnable(LiveRoomAnnouncementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        EditText edit = dialog.inputEdit;
        if (edit == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }
}

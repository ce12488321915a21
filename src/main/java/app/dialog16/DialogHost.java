package app.dialog16;

import android.content.Context;
import android.view.View;

/** A dialog whose views are looked up by id in its own context, as android.app.Dialog offers. */
public interface DialogHost {
    Context getContext();

    <T extends View> T findViewById(int id);
}

package app.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.plusme.live.R;

/**
 * Tells the user that the appeal was filed, with its number. The token of the appeal and the page
 * it was filed from are kept with it.
 */
public class AppealDialog {

    public enum Type {
        FROM_APPEALED
    }

    public final Context context;
    public final String appealId;
    public final Type type;
    public final String token;
    public final int from;

    public AppealDialog(Context context, String appealId, Type type, String token, int from) {
        this.context = context;
        this.appealId = appealId;
        this.type = type;
        this.token = token;
        this.from = from;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.appeal_submitted, appealId))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

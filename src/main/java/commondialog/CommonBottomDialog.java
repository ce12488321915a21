package commondialog;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog in the given theme, laid out by its caller as a sheet at the bottom. */
public class CommonBottomDialog extends Dialog {

    public CommonBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

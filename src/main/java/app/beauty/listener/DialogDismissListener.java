/*
 * One shared dismiss listener whose callback does nothing; callers reuse INSTANCE instead of
 * creating new ones.
 */
package app.beauty.listener;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    //-- DialogInterface.OnDismissListener --//

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}

/*
 * One shared cancel listener whose callback does nothing; callers reuse INSTANCE instead of
 * creating new ones.
 */
package app.beauty.listener;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    //-- DialogInterface.OnCancelListener --//

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}

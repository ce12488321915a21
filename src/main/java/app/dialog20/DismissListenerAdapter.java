/*
 * Adapts a Dialog2 destroy event into a standard Android dismiss callback. It hands the listener a
 * DialogInterface whose cancel and dismiss forward to the destroyed dialog.
 */
package app.dialog20;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DismissListenerAdapter implements Dialog2.OnDestroyListener {

  public final DialogInterface.OnDismissListener listener;

  public DismissListenerAdapter(DialogInterface.OnDismissListener listener) {
    this.listener = listener;
  }


  @Override
  public void onDestroy(Dialog2 dialog) {
    // A null listener turns destroy into a no-op. Otherwise a new wrapper is built for each event.
    if (listener != null) {
      listener.onDismiss(new DialogInterface() {
        @Override
        public void cancel() {
          dialog.cancel();
        }

        @Override
        public void dismiss() {
          dialog.dismiss();
        }
      });
    }
  }

}

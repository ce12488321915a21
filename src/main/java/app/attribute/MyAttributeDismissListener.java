/*
 * Sets the fragment's bottomSheet to null once the dialog is dismissed, in the same way as the
 * cancel listener.
 */
package app.attribute;

import android.content.DialogInterface;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;

public class MyAttributeDismissListener implements DialogInterface.OnDismissListener {
   public final MyAttributeFragmentNew fragment;
   public MyAttributeDismissListener(MyAttributeFragmentNew fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      fragment.bottomSheet = null;
   }
}

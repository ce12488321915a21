/*
 * Sets the fragment's bottomSheet to null when the dialog is cancelled, so the field no longer
 * points at a closed sheet.
 */
package app.attribute;

import android.content.DialogInterface;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;

public class MyAttributeCancelListener implements DialogInterface.OnCancelListener {
   public final MyAttributeFragmentNew fragment;
   public MyAttributeCancelListener(MyAttributeFragmentNew fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      fragment.bottomSheet = null;
   }
}

/*
 * Caps the dialog's memoInput at six characters by cutting the text back whenever an edit makes it
 * longer; pasting "abcdefgh" leaves "abcdef".
 */
package app.ui.listener2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import api.request.RedPacketSendDialog;

public class MaxLengthTextWatcher implements TextWatcher {
   public final RedPacketSendDialog owner;

   public MaxLengthTextWatcher(RedPacketSendDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      String workerName = s.toString();
      // setText calls this method again, but six characters fail the check, so it stops after one
      // level. The selection is then moved to the end, because setText resets the cursor.
      if (workerName.length() > 6) {
         this.owner.memoInput.setText(workerName.substring(0, 6));
         this.owner.memoInput.requestFocus();
         EditText input = this.owner.memoInput;
         input.setSelection(input.getText().length());
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
   }
}

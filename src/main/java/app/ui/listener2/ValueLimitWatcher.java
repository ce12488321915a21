/*
 * Checks the dialog's textInput after each edit. A number above 500 shows the bts error string and
 * turns the field to the error colour, and a number of 500 or less restores the valid colour.
 */
package app.ui.listener2;

import android.text.Editable;
import android.text.TextWatcher;

import api.request.RedPacketSendDialog;

import com.plusme.live.R;

public class ValueLimitWatcher implements TextWatcher {
   public final RedPacketSendDialog owner;

   public ValueLimitWatcher(RedPacketSendDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      if (s != null) {
         String workerName = s.toString();

         try {
            // Empty, non-numeric or out-of-int-range text throws NumberFormatException, which is
            // only printed, so the colour is left as it was. For example, deleting all digits
            // after entering 700 keeps the error colour.
            int value = Integer.parseInt(workerName);
            // The limit is inclusive: 500 is accepted and 501 is rejected.
            if (value > 500) {
               this.owner.showError(R.string.bts);
               if (this.owner.textInput != null) {
                  this.owner.textInput.setTextColor(RedPacketSendDialog.errorTextColor);
               }
            } else if (this.owner.textInput != null) {
               this.owner.textInput.setTextColor(RedPacketSendDialog.validTextColor);
            }
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
   }
}

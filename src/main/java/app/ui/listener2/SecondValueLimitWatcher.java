/*
 * Checks the dialog's contentInput after each edit. A number above 500 shows the btu error string
 * and turns the field to the error colour, and any other number restores the valid colour.
 */
package app.ui.listener2;

import android.text.Editable;
import android.text.TextWatcher;

import api.request.RedPacketSendDialog;

import com.plusme.live.R;

public class SecondValueLimitWatcher implements TextWatcher {
   public final RedPacketSendDialog owner;

   public SecondValueLimitWatcher(RedPacketSendDialog dialog) {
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
            // Empty or non-numeric text, or a number beyond int range, throws
            // NumberFormatException, which is only printed. The colour then stays as last set, so
            // clearing the field after typing 600 leaves it in the error colour.
            int value = Integer.parseInt(workerName);
            // 500 itself passes, and 501 is the first value rejected.
            if (value > 500) {
               this.owner.showError(R.string.btu);
               if (this.owner.contentInput != null) {
                  this.owner.contentInput.setTextColor(RedPacketSendDialog.errorTextColor);
               }
            } else if (this.owner.contentInput != null) {
               this.owner.contentInput.setTextColor(RedPacketSendDialog.validTextColor);
            }
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
   }
}

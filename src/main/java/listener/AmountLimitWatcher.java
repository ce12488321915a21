/*
 * Checks the packet count as it is typed: above 1000 it shows the limit error and marks the count
 * field, otherwise it restores the field's colour.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import api.request.RedPacketSendDialog;

import com.plusme.live.R;

public class AmountLimitWatcher implements TextWatcher {
   public final RedPacketSendDialog owner;

   public AmountLimitWatcher(RedPacketSendDialog dialog) {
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
            // Empty text, or a number too large for an int, throws here and is only logged, so the
            // colour stays as it was.
            int value = Integer.parseInt(workerName);
            // 1000 is still allowed; 1001 shows the error.
            if (value > 1000) {
               // The message shows even when countInput is null; only the colour change needs the
               // field.
               this.owner.showError(R.string.btt);
               if (this.owner.countInput != null) {
                  this.owner.countInput.setTextColor(RedPacketSendDialog.errorTextColor);
               }
            } else if (this.owner.countInput != null) {
               // Any valid count up to 1000, negatives included, restores the normal colour.
               this.owner.countInput.setTextColor(RedPacketSendDialog.validTextColor);
            }
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
   }
}

/*
 * Checks the packet's description as it is typed: words the filter catches mark the field,
 * otherwise its colour is restored.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import api.request.RedPacketSendDialog;

import com.galvatix.video.chat.wordcheck.WordChecker;

public class DescriptionWatcher implements TextWatcher {
   public final RedPacketSendDialog owner;

   public DescriptionWatcher(RedPacketSendDialog dialog) {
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
      if (s != null && this.owner.descriptionInput != null) {
         boolean matches = WordChecker.getInstance().check(s.toString().trim());
         this.owner.descriptionInput.setTextColor(matches ? RedPacketSendDialog.errorTextColor : RedPacketSendDialog.validTextColor);
      }
   }
}

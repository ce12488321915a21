/*
 * Calls the owning dialog's submit when its text field reports the send action or an Enter
 * key-down, and consumes the event only in that case.
 */
package app.ui.listener2;

import android.view.KeyEvent;
import android.widget.TextView;

import api.request.RedPacketSendDialog;

public class EditorDoneListener implements TextView.OnEditorActionListener {
   public final RedPacketSendDialog owner;

   public EditorDoneListener(RedPacketSendDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Action id 4 is EditorInfo.IME_ACTION_SEND, key code 66 is KEYCODE_ENTER and action 0 is
      // ACTION_DOWN, so an Enter key-up returns false.
      if (actionId != 4 && (event == null || 66 != event.getKeyCode() || event.getAction() != 0)) {
         return false;
      } else {
         this.owner.submit();
         return true;
      }
   }
}

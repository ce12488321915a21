/*
 * Decides what a touch on the chat input field does by checking, in order: blocked input, whether
 * sending is allowed, a valid user session and a paid-message gate; only after those does it open
 * the keyboard. Only that last branch returns false, letting the field handle the touch as usual;
 * every earlier branch consumes it. The panel's context is cast to ChatNavigator, so the panel has
 * to be hosted in that activity.
 */
package app.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.plusme.live.R;

import androidx.appcompat.view.menu.a_2;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;
import app.ui13.ChatNavigator;
import app.ui13.ChatTipWindow;
import app.ui13.PaidMessageDialogListener;

public class ChatTouchListener2 implements View.OnTouchListener {
    public final ChatTipWindow panel;

    public ChatTouchListener2(ChatTipWindow panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ChatTipWindow chatInputView1 = panel;
        int action = event.getAction();

        boolean blockTouch = true;

        // The locked-input handler runs only on ACTION_DOWN, so one gesture triggers it once, but
        // the text is cleared and the keyboard hidden on every event.
        if (chatInputView1.isInputBlocked()) {
            if (action == MotionEvent.ACTION_DOWN) {
                ((ChatNavigator) chatInputView1.context).handleLockedInput();
            }
            chatInputView1.inputEditText.setText("");
            chatInputView1.hideKeyboard();
        } else if (!((ChatNavigator) chatInputView1.context).canSendMessage(false)) {
            // When the navigator refuses sending, the ejt string notice is shown and the input is
            // cleared and closed, as in the blocked case.
            a_2.x(R.string.ejt, chatInputView1.context, 1000);
            chatInputView1.inputEditText.setText("");
            chatInputView1.hideKeyboard();
        } else if (action == MotionEvent.ACTION_DOWN && UserManager.instance.isValid()) {
            Context context = chatInputView1.context;
            if (context instanceof Activity) {
                ((AppServiceImpl) AppManager.service).openSettings((Activity) context, false);
            }
        } else {
            ChatTipWindow.PaidGate paidGate = chatInputView1.paidGate;
            // The paid gate steps in only when it is enabled, the field is empty and the keyboard
            // is hidden; typed text or an open keyboard lets the touch reach the keyboard branch.
            if (paidGate != null && ((PaidMessageDialogListener) paidGate).isPaidEnabled() && TextUtils.isEmpty(chatInputView1.inputEditText.getText()) && !chatInputView1.keyboardShown) {
                if (action == MotionEvent.ACTION_DOWN) {
                    ((PaidMessageDialogListener) chatInputView1.paidGate).showPaidDialog(1);
                }
            } else {
                chatInputView1.giftPanel.setVisibility(View.GONE);
                chatInputView1.fragmentContainer.setVisibility(View.GONE);
                chatInputView1.showKeyboardInput();
                chatInputView1.dismissPanels();
                // Returning false lets the edit text's own touch handling run as well.
                blockTouch = false;
            }
        }
        return blockTouch;
    }
}

/*
 * Records which reply row's LMEditText last changed focus by writing it to the host held by the
 * ReplyListener callback. The write happens whether focus is gained or lost, because the focus
 * flag z is never read.
 */
package app.ui.listener;

import android.view.View;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantrReplyAdapter;

import app.aitools.listeners.ReplyListener;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final AssistantrReplyAdapter.AssistantReplyViewHolder holder;
    public final AssistantrReplyAdapter.ReplyActionListener callback;

    public EditTextFocusListener(AssistantrReplyAdapter.AssistantReplyViewHolder assistantReplyViewHolder, AssistantrReplyAdapter.ReplyActionListener replyActionListener) {
        this.holder = assistantReplyViewHolder;
        this.callback = replyActionListener;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // A null callback skips the write. Any non-null callback must be a ReplyListener, or the
        // cast throws.
        if (this.callback != null) {
            // Remember which edit text currently has focus
            LMEditText editText = this.holder.editText;
            ((ReplyListener) this.callback).dialog.focusedEditText = editText;
        }
    }
}

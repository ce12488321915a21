/*
 * Reacts to mention events from the comment input dialog: opening the user picker, clearing the
 * mention flag, and handling text deletions.
 */
package app.follow.listener;

import android.text.Editable;

import app.navigation.SessionManager;
import app.util.ActivityLauncher;
import app.widget.InputDialog;

import com.beldetia.follow.fragment.CommentFragment;

/**
 * At弹窗内容监听器
 */
public class MentionInputListener implements InputDialog.InputDialogListener {
  public final CommentFragment fragment;

  public MentionInputListener(CommentFragment f) {
    this.fragment = f;
  }

  @Override
  public void onMentionTriggered(String str) {
    ((ActivityLauncher) SessionManager.getInstance().session).openUserSelector(fragment.attachedActivity, 0x201);
    Editable editable = fragment.inputEditText.getText();
    // Removes the one character just before the cursor; e.g. selection end 5 deletes the range 4
    // to 5.
    editable.delete(fragment.inputEditText.getSelectionEnd() - 1, fragment.inputEditText.getSelectionEnd());
  }

  @Override
  public void onMentionReset() {
    fragment.mentionAdded = false;
  }

  @Override
  public void onTextDelete(int start) {
    if (!fragment.mentionAdded) {
      Editable editable = fragment.inputEditText.getText();
      editable.delete(start, start);
    }
  }
}

/*
 * Keeps owner.atTag as a snapshot of the previous input text and classifies each edit by how the
 * length changed. Deleting owner.spaceChar right after a mention removes the whole mention and the
 * matching entry in owner.atUsers. Typing '@' just before the cursor calls the keyboard callback.
 * After every edit it sets send mode and the send icon from whether the field has text, and shows
 * the paid hint icon only when the field is empty.
 */
package app.chat.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.nio.charset.StandardCharsets;

import app.ui13.ChatTipWindow;

public class MentionTextWatcher implements TextWatcher {
    public final ChatTipWindow owner;

    public MentionTextWatcher(ChatTipWindow chatTipWindow) {
        this.owner = chatTipWindow;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean mentionDeleted = false;
        // A new length one less than the snapshot means one character was removed. The cursor now
        // sits where that character was, so indexing the old snapshot at the cursor reads the
        // removed character and stays in range.
        if (owner.atTag.length() - 1 == editable.length()) {
            char charAt = owner.atTag.charAt(owner.inputEditText.getSelectionStart());
            if (charAt == owner.spaceChar) {
                mentionDeleted = true;
                // The snapshot is refreshed before the delete below because that delete fires this
                // watcher again, and the nested call must compare against the current text.
                owner.atTag = editable.toString();
                String content = owner.inputEditText.getText().toString();
                //找到光标前最后一个被提及用户的位置，整体删除该提及
                int lastIndexOf = -1;
                // Across all mentioned users, keeps the largest start index of the one-byte prefix
                // (the byte array XORed with the mask) followed by the nickname, searching only
                // before the cursor.
                for (int i = 0; i < owner.atUsers.size(); i++) {
                    String substring = content.substring(0, owner.inputEditText.getSelectionStart());
                    byte[] encoded = {118};
                    byte[] mask = {54, 28};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 1) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    String prefix = new String(encoded, StandardCharsets.UTF_8);
                    int lastIndexOf2 = substring.lastIndexOf(prefix + owner.atUsers.get(i).userName);
                    if (lastIndexOf2 != -1 && lastIndexOf2 > lastIndexOf) {
                        lastIndexOf = lastIndexOf2;
                    }
                }
                if (lastIndexOf >= 0) {
                    // For example, say the mention of 'bob' starts at index 3 and the cursor is at
                    // 7 after its trailing space was erased. The nickname is read from 4 to 7, and
                    // the range 3 to 7 is deleted with its prefix whether or not a user entry
                    // matched. Only the first exact nickname match is removed.
                    String substring2 = content.substring(lastIndexOf + 1, owner.inputEditText.getSelectionStart());
                    if (substring2.length() > 0) {
                        for (int i2 = 0; i2 < owner.atUsers.size(); i2++) {
                            if (owner.atUsers.get(i2).userName.equals(substring2)) {
                                owner.atUsers.remove(i2);
                                break;
                            }
                        }
                        //删除用户昵称
                        int deleteStart = owner.inputEditText.getSelectionStart() - substring2.length() - 1;
                        int selectionStart = owner.inputEditText.getSelectionStart();
                        owner.inputEditText.getText().delete(deleteStart, selectionStart);
                        owner.inputEditText.requestFocus();
                    }
                }
            }
        } else if (owner.atTag.length() + 1 == editable.length()) {
            if (owner.inputEditText.getSelectionStart() > 0 && editable.toString().charAt(owner.inputEditText.getSelectionStart() - 1) == '@') {
                owner.keyboardCallback.onMentionTriggered();
            }
        }
        if (!mentionDeleted) {
            owner.atTag = editable.toString();
        }

        Editable text = owner.inputEditText.getEditableText();
        boolean bShowBtn;
        if (text == null || TextUtils.isEmpty(text.toString())) {
            bShowBtn = false;
            owner.setSendMode(false);
        } else {
            bShowBtn = true;
            owner.setSendMode(true);
        }
        owner.sendIcon.setEnabled(bShowBtn);

        //如果是空的就展示提示
        if (TextUtils.isEmpty(editable) && owner.needPaid && !TextUtils.isEmpty(owner.paidHint)) {
            owner.paidHintIcon.setVisibility(View.VISIBLE);
            owner.inputEditText.setAppHint(owner.paidHint);
        } else {
            owner.paidHintIcon.setVisibility(View.GONE);
        }
    }
}

/*
 * Connects audio bubble selection events to the chat activity. A long press opens the action popup
 * for that position, and select or deselect rewrites the selected flag on the owner's messages
 * before the whole list is redrawn.
 */
package app.letter.listeners;

import android.view.View;

import app.bubble.AudioPlayerView;
import app.letter.note.NoteChatActivity;

import com.beldetia.letter.data.NoteLetterChatItemInfo;

public class LetterSelectionListener implements AudioPlayerView.SelectionListener {

    public final NoteChatActivity owner;

    public LetterSelectionListener(NoteChatActivity noteChatActivity) {
        this.owner = noteChatActivity;
    }

    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemLongClick(View view, int i) {
        NoteChatActivity.showActionPopup(this.owner, i, view);
    }

    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemSelected(int i) {
        // Only the item at the given position stays selected
        for (int i2 = 0; i2 < this.owner.messages.size(); i2++) {
            NoteLetterChatItemInfo noteLetterChatItemInfo = this.owner.messages.get(i2);
            if (i2 == i) {
                noteLetterChatItemInfo.selected = true;
            } else {
                noteLetterChatItemInfo.selected = false;
            }
        }
        this.owner.messageAdapter.notifyDataSetChanged();
    }

    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemDeselected(int i) {
        // Clears the flag only on the message at position i and leaves the others as they are; a
        // position past the end changes nothing.
        for (int i2 = 0; i2 < this.owner.messages.size(); i2++) {
            NoteLetterChatItemInfo noteLetterChatItemInfo = this.owner.messages.get(i2);
            if (i2 == i) {
                noteLetterChatItemInfo.selected = false;
                this.owner.messageAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached only when no index matched, and the list is still redrawn.
        this.owner.messageAdapter.notifyDataSetChanged();
    }
}

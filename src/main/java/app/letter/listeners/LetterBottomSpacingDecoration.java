/*
 * Sets the space below each chat message from the entry at the same adapter position in the
 * activity's messages list: 16 dp for view type 1, 45 dp for the final item, and 8 dp otherwise.
 * Only the bottom offset is written.
 */
package app.letter.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.note.NoteChatActivity;
import app.util3.ScreenUtils;

import com.beldetia.letter.data.NoteLetterChatItemInfo;

public class LetterBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public final NoteChatActivity owner;

    public LetterBottomSpacingDecoration(NoteChatActivity noteChatActivity) {
        this.owner = noteChatActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        if (recyclerView == null || view == null) {
            return;
        }
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        int dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(8.0f);
        // The list is indexed by adapter position, so messages must stay in the adapter's order; a
        // null entry leaves the offset unset.
        NoteLetterChatItemInfo noteLetterChatItemInfo = this.owner.messages.get(childAdapterPosition);
        if (noteLetterChatItemInfo == null) {
            return;
        }
        // View type 1 takes priority, so a final item of type 1 gets 16 dp, not 45; with 10 items,
        // position 9 of any other type gets 45 dp.
        if (noteLetterChatItemInfo.viewType == 1) {
            dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(16.0f);
        } else if (childAdapterPosition == itemCount - 1) {
            dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(45.0f);
        }
        rect.bottom = dpToPixelsRounded;
    }
}

/*
 * Spaces the conversation list so that every row gets 12 dp below and 12 dp on its right, except
 * the last row, which gets 103 dp below.
 */
package app.letter.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.note.NoteChatListActivity;
import app.util3.ScreenUtils;

public class ListBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public final NoteChatListActivity owner;

    public ListBottomSpacingDecoration(NoteChatListActivity noteChatListActivity) {
        this.owner = noteChatListActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        if (recyclerView == null || view == null) {
            return;
        }
        // With 8 rows, position 7 gets 103 dp. Left and top are never written here.
        if (recyclerView.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            rect.bottom = ScreenUtils.dpToPixelsRounded(103.0f);
        } else {
            rect.bottom = ScreenUtils.dpToPixelsRounded(12.0f);
        }
        rect.right = ScreenUtils.dpToPixelsRounded(12.0f);
    }
}

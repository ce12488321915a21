/*
 * Gives each list item the same 4 dp inset on its left and right sides, leaving top and bottom at
 * their default of zero.
 */
package app.letter.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.note.NoteReceiveFragment;
import app.util3.ScreenUtils;

public class ChatSideSpacingDecoration extends RecyclerView.ItemDecoration {

    public final NoteReceiveFragment owner;

    public ChatSideSpacingDecoration(NoteReceiveFragment noteReceiveFragment) {
        this.owner = noteReceiveFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // The base call sets all four offsets to zero first, so top and bottom stay 0 and only the
        // sides are written below.
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.right = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.left = ScreenUtils.dpToPixelsRounded(4.0f);
    }
}

/*
 * Adds horizontal spacing between items of a RecyclerView laid out by a LinearLayoutManager,
 * giving the first item an extra left inset so the row starts away from the edge; other layout
 * managers get only the default offsets.
 */
package party.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;

import app.util3.ScreenUtils;

public class PartyMusicItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The dialog argument is neither stored nor used.
     */
    public PartyMusicItemDecoration(PartyMusicControlDialog _this) {
    }


    @Override
    public void getItemOffsets(@NonNull  Rect outRect, @NonNull View view,
                               @NonNull  RecyclerView parent, @NonNull RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        // A view without an adapter position yields -1 and takes the else branch, so it still gets
        // the 10dp right gap.
        int pos = parent.getChildAdapterPosition(view);

        if (pos == 0) {
            outRect.left = ScreenUtils.dpToPixelsRounded(12.0f);
            outRect.right = ScreenUtils.dpToPixelsRounded(10.0f);
        } else {
            outRect.right = ScreenUtils.dpToPixelsRounded(10.0f);
        }
    }
}

/*
 * Gives every item in the video search results a fixed bottom gap of 12 dp, converted to pixels
 * through ScreenUtils.
 */
package videolist2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;
import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoSearchListFragment;

public class VideoSearchItemDecoration extends RecyclerView.ItemDecoration {

    public final YouTubeVideoSearchListFragment fragment;

    public VideoSearchItemDecoration(YouTubeVideoSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is set, so results sit 12 dp apart with no top or side insets.
        outRect.bottom = ScreenUtils.dpToPixelsRounded(12.0F);
    }
}

/*
 * Spaces the picture-list dialog's two-wide grid with 16dp at the outer edges, 12dp between the
 * columns and 4dp above every item, first row included.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIPreviewPicListDialog;

import app.util3.ScreenUtils;

public class PicListSpacing extends RecyclerView.ItemDecoration {

  public PicListSpacing(AIPreviewPicListDialog dialog) {}

  @Override
  public void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int itmCount = parent.getChildAdapterPosition(view);
    int row = itmCount % 2;
    int column = itmCount / 2;
    // Even positions form the left column with 16dp outside and 6dp inside; odd positions mirror
    // it, so the two inner 6dp margins add up to the 12dp gap.
    if (row == 0) {
      outRect.left = ScreenUtils.dpToPixelsRounded(16.0F);
      outRect.right = ScreenUtils.dpToPixelsRounded(6.0F);
    } else {
      outRect.left = ScreenUtils.dpToPixelsRounded(6.0F);
      outRect.right = ScreenUtils.dpToPixelsRounded(16.0F);
    }
    outRect.top = ScreenUtils.dpToPixelsRounded(4.0F);
  }
}

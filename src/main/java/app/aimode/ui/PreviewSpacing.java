/*
 * Spaces items of the preview dialog's RecyclerView, two per row, with 12dp on both sides of every
 * item and 8dp above every row after the first.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIModePreviewDialog;

import app.util3.ScreenUtils;

public class PreviewSpacing extends RecyclerView.ItemDecoration {

  public PreviewSpacing(AIModePreviewDialog dialog) {}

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
    // Even and odd positions get identical side padding here, so two neighbours end up 24dp apart.
    if (row == 0) {
      outRect.left = ScreenUtils.dpToPixelsRounded(12.0F);
      outRect.right = ScreenUtils.dpToPixelsRounded(12.0F);
    } else {
      outRect.left = ScreenUtils.dpToPixelsRounded(12.0F);
      outRect.right = ScreenUtils.dpToPixelsRounded(12.0F);
    }
    // column is position / 2; positions 0 and 1 give 0 and no top offset, while position 2 gets
    // 8dp.
    if (column == 0) {
      outRect.top = 0;
    } else {
      outRect.top = ScreenUtils.dpToPixelsRounded(8.0F);
    }
  }
}

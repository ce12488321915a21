/*
 * Pads every item of the upload-model dialog's RecyclerView by 4dp on all four sides.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIUploadModelDialog;

import app.util3.ScreenUtils;

public class UploadModelSpacing extends RecyclerView.ItemDecoration {
  public UploadModelSpacing(AIUploadModelDialog dialog) {}

  @Override
  public void getItemOffsets(
      @NonNull Rect outRect,
      @NonNull View view,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Offsets of neighbours add up, so adjacent items are 8dp apart while the outermost items sit
    // 4dp from the list edge.
    outRect.left = ScreenUtils.dpToPixelsRounded(4.0F);
    outRect.right = ScreenUtils.dpToPixelsRounded(4.0F);
    outRect.top = ScreenUtils.dpToPixelsRounded(4.0F);
    outRect.bottom = ScreenUtils.dpToPixelsRounded(4.0F);
  }
}

/*
 * Spaces single-span cells of the upload-confirm dialog's grid so outer columns sit flush with the
 * list edges, neighbours are SPACING_SMALL apart and every cell has SPACING_LARGE below it.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIUploadConfirmDialog;

public class UploadGridSpacing extends RecyclerView.ItemDecoration {
    public UploadGridSpacing(AIUploadConfirmDialog dialog) {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views not laid out by a GridLayoutManager get no offsets; super is never called.
        if (!(params instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
        // Cells spanning more than one column keep zero offsets.
        if (lp.getSpanSize() != 1) {
            return;
        }
        int col = lp.getSpanIndex();
        // Each inner edge takes half of SPACING_SMALL so two halves form one gap; were it 10,
        // column 0 gets right 5, column 1 gets 5 on each side, and any span index from 2 up gets
        // left 5 and right 0.
        if (col == 0) {
            outRect.left = 0;
            outRect.right = AIUploadConfirmDialog.SPACING_SMALL / 2;
            outRect.bottom = AIUploadConfirmDialog.SPACING_LARGE;
        } else if (col == 1) {
            outRect.left = AIUploadConfirmDialog.SPACING_SMALL / 2;
            outRect.right = AIUploadConfirmDialog.SPACING_SMALL / 2;
            outRect.bottom = AIUploadConfirmDialog.SPACING_LARGE;
        } else {
            outRect.left = AIUploadConfirmDialog.SPACING_SMALL / 2;
            outRect.right = 0;
            outRect.bottom = AIUploadConfirmDialog.SPACING_LARGE;
        }
    }
}

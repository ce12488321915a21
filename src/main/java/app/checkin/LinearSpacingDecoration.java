/*
 * Spaces the items of a linear list in the AR check-in dialog: every item after the first gets a
 * left offset, and the first gets none; the dialog argument is not kept.
 */
package app.checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {


	public LinearSpacingDecoration(DailyCheckInLMDialogForAR dialog) {
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}

		if (parent.getChildAdapterPosition(view) > 0) {
			// 18 + 4 gives 22 dp, which is converted to pixels.
			outRect.left = ScreenUtils.dpToPixelsRounded(18.0f + 4.0f);
		}
	}
}

/*
 * Spaces the check-in grid cells using the owning dialog's values: the static smallGap in sign-in
 * mode, otherwise its smallPadding. Only grids get offsets; other layout managers get none.
 */
package app.checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.task.DailyCheckInLMDialog;

	public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		private final DailyCheckInLMDialog dialog;

		public GridSpacingDecoration(DailyCheckInLMDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);

			if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
				return;
			}

			// 设置顶部间隔，位置大于 3 的项才需要设置
			boolean needTopSpan = parent.getChildAdapterPosition(view) > 3;
			if (needTopSpan) {
				// The top gap is double the side gap. For example, position 4 in sign-in mode gets
				// top = 2 × smallGap, while positions 0 to 3 get no top gap.
				outRect.top = (this.dialog.signInMode ? DailyCheckInLMDialog.smallGap : this.dialog.smallPadding) * 2;
			}

			// 设置左右的间隔
			outRect.left = this.dialog.signInMode ? DailyCheckInLMDialog.smallGap : this.dialog.smallPadding;
			outRect.right = this.dialog.signInMode ? DailyCheckInLMDialog.smallGap : this.dialog.smallPadding;
		}
	}

/*
 * Gives a few fixed grid positions wider spans and gives every other position a single column; the
 * constructor's dialog is not kept.
 */
package app.checkin;

import androidx.recyclerview.widget.GridLayoutManager;

import com.beldetia.user.task.DailyCheckInLMDialog;

	public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

		public HeaderSpanSizeLookup(DailyCheckInLMDialog dialog) {
		}

		@Override
		public int getSpanSize(int position) {
			// 位置 1 的项占两格
			if (position == 1) {
				return 2;
			}
			// 位置 6 的项占三格
			if (position == 6) {
				return 3;
			}
			return 1;
		}
	}

/*
 * Null-tolerant helpers that read a view's width, start and end margins and edge coordinates,
 * choosing left or right according to the view's layout direction.
 */
package app.view.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

public final class LayoutUtils {

	public static int getWidth(View view) {
		return view != null ? view.getWidth(): 0;
	}

	/**
	 * A null view gives 0; a non-null view's layout params must be MarginLayoutParams, or the cast
	 * fails.
	 */
	public static int getMarginStart(View view) {
		if (view == null) {
			return 0;
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		return MarginLayoutParamsCompat.getMarginStart(params);
	}
	public static int getMarginEnd(View view) {
		if (view == null) {
			return 0;
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		return MarginLayoutParamsCompat.getMarginEnd(params);
	}

	/**
	 * Sums start and end margins from one params read, e.g. start 4 and end 6 give 10.
	 */
	public static int getHorizontalMargins(View view) {
		if (view == null) {
			return 0;
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		return MarginLayoutParamsCompat.getMarginStart(params)
				+ MarginLayoutParamsCompat.getMarginEnd(params);
	}

	public static boolean isRtl(View view) {
		return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	public static int getPaddingStart(View view) {
		return ViewCompat.getPaddingStart(view);
	}

	/**
	 * Returns the right edge in left-to-right layout and the left edge in right-to-left, moved
	 * inward by the end padding when withPadding is set; e.g. LTR with left 10, right 110 and end
	 * padding 8 gives 102.
	 */
	public static int getStartEdge(View view, boolean withPadding) {
		if (view == null) {
			return 0;
		} else if (isRtl(view)) {
			return withPadding ? (view.getLeft() + ViewCompat.getPaddingEnd(view)) : view.getLeft();
		} else {
			return withPadding ? (view.getRight() - ViewCompat.getPaddingEnd(view)) : view.getRight();
		}
	}

	/**
	 * Mirrors getStartEdge using the start padding: e.g. LTR with left 10 and start padding 8
	 * gives 18, and RTL with right 110 gives 102.
	 */
	public static int getEndEdge(View view, boolean withPadding) {
		if (view == null) {
			return 0;
		} else if (isRtl(view)) {
			return withPadding ? (view.getRight() - getPaddingStart(view)) : view.getRight();
		} else {
			return withPadding ? (view.getLeft() + getPaddingStart(view)) : view.getLeft();
		}
	}

}

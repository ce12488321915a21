/*
 * A touch listener that finds the ClickableSpan under a touch in a TextView with Spanned text. It
 * turns the touch point into a character offset through the text layout and calls the span's
 * onClick on touch-up.
 */
package app.widget;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 点击链接
 */
public class LinkTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // We only care about touch down/up
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }

        int action = event.getAction();
        // 0 is ACTION_DOWN. A down event over a span is consumed so the matching up arrives here,
        // but only the up event fires the click.
        if (action == MotionEvent.ACTION_UP || action == 0) {
            // Padding is subtracted and scroll added to move the touch point into the layout's
            // coordinates.
            int x = (((int) event.getX()) - ((TextView) v).getTotalPaddingLeft()) + ((TextView) v).getScrollX();
            int y = (((int) event.getY()) - ((TextView) v).getTotalPaddingTop()) + ((TextView) v).getScrollY();
            Layout layout = ((TextView) v).getLayout();
            int off = -1;

            if (layout != null) {
                int line = layout.getLineForVertical(y);

                // A touch outside the line's left/right extent or top/bottom leaves off at -1, so
                // empty space beside short lines does not hit a span.
                if (!(x < layout.getLineLeft(line) || x > layout.getLineRight(line) || y > layout.getLineBottom(line) || y < layout.getLineTop(line))) {
                    int off2 = -1;
                    boolean resolved = true;
                    try {
                        off2 = layout.getOffsetForHorizontal(line, (float) x);
                    } catch (Exception e) {
                        // no character offset at this position
                        resolved = false;
                    }
                    if (resolved) {
                        // Offsets that fall in the ellipsized part of the line are rejected.
                        if (off2 > (((TextView) v).getText().length() - layout.getEllipsisCount(line))) {
                            off = -1;
                        } else {
                            // getOffsetForHorizontal returns the nearest character boundary. If
                            // the touch lies left of that boundary, the character before it is the
                            // one touched; for example, a tap on the right half of character 4 may
                            // return 5, and this maps it back to 4.
                            off = ((float) x) < layout.getPrimaryHorizontal(off2) ? off2 - 1 : off2;
                        }
                    }
                }
            }

            ClickableSpan[] spans = null;

            if (off >= 0 && ((TextView) v).getText() instanceof Spanned) {
                spans = ((Spanned) ((TextView) v).getText()).getSpans(off, off + 1, ClickableSpan.class);
            }
            if (spans != null && spans.length > 0) {
                if (action == 1) {
                    // Only the first matching span receives the click.
                    spans[0].onClick((TextView) v);
                }
                return true;
            }
        }
        // Returning false lets the TextView handle touches that miss every span.
        return false;
    }
}

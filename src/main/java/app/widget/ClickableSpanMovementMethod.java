/*
 * Movement method that tracks one pressed ClickableSpan through a touch gesture. On down it finds
 * the span under the finger and selects that span's text. A move to any position outside that span
 * drops the press and clears the selection. Any other action passes the event to
 * LinkMovementMethod only while a span is still pressed, then resets. The return value tells the
 * TextView whether a span press is still active.
 */
package app.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends LinkMovementMethod
{

	public ClickableSpan pressedSpan;

	public final ClickableSpan findClickableSpan(TextView textView, Spannable spannable, MotionEvent event)
	{
		try
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates into layout coordinates by removing padding and adding
			// scroll. For example, a touch at x 120 with left padding 20 and scrollX 0 gives
			// layout x 100.
			x -= textView.getTotalPaddingLeft();
			y -= textView.getTotalPaddingTop();

			x += textView.getScrollX();
			y += textView.getScrollY();

			Layout layout = textView.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// An empty range at off returns the spans that cover that character. When spans
			// overlap, the first one returned is used.
			ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
			if (link.length > 0)
			{
				return link[0];
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a TextView that has no layout yet, is treated as no span under
			// the finger.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.pressedSpan = findClickableSpan(textView, spannable, event);
			if (this.pressedSpan != null)
			{
				Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan), spannable.getSpanEnd(this.pressedSpan));
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			ClickableSpan touchSpan = findClickableSpan(textView, spannable, event);
			// A move is ignored if no span was pressed. Otherwise leaving the pressed span, or
			// moving where no span is, cancels the press.
			if (this.pressedSpan != null && touchSpan != this.pressedSpan)
			{
				this.pressedSpan = null;
				Selection.removeSelection(spannable);
			}
		}
		else
		{
			if (this.pressedSpan != null)
				super.onTouchEvent(textView, spannable, event);
			this.pressedSpan = null;
			Selection.removeSelection(spannable);
		}
		// Up and other final actions have already cleared pressedSpan, so they always return
		// false, even after a click.
		return this.pressedSpan != null;
	}

}

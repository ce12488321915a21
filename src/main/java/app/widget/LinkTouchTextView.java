/*
 * An LMTextView that logs and swallows any exception thrown while drawing. It also lets an
 * installed ClickableSpanMovementMethod decide whether a touch is consumed.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.text.TextBuilder;
import app.util.AppUtils;

public class LinkTouchTextView extends LMTextView {
    public ClickableSpanMovementMethod movementMethod;

    public LinkTouchTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            AppUtils.reportError(2014, 0, TextBuilder.printAndNewBuilder(e).append(getText()).append("").toString());
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event first. Once a movement method is set, the touch
        // counts as consumed only while that method holds a pressed span, so touches outside links
        // return false.
        boolean result = super.onTouchEvent(event);
        if (movementMethod != null) {
            result = movementMethod.pressedSpan != null;
        }
        return result;
    }

    public void setLinkTouchMovementMethod(ClickableSpanMovementMethod movementMethod) {
        // Both steps are needed: onTouchEvent reads pressedSpan through the field, while
        // setMovementMethod makes the TextView route touches to the method.
        this.movementMethod = movementMethod;
        setMovementMethod(movementMethod);
    }
}

/*
 * Text view that adds no behavior to LinkTouchTextView; it only obtains and releases its styled
 * attributes.
 */
package app.chat.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.widget.LinkTouchTextView;

import com.app.live.R;

public class EmojiTextView extends LinkTouchTextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && context != null) {
            // The TypedArray is recycled without any value being read, so EmojiTextView attributes
            // set in XML change nothing here.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

package app.ui13;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;

/** The text field of the chat input bars, where the user types text and emoji. */
public class CompatEmojiEditText extends LMEditText {

    public CompatEmojiEditText(Context context) {
        super(context);
    }

    public CompatEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

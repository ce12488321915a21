package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class LMTextView extends TextView {

    public LMTextView(Context context) {
        super(context);
    }

    public LMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text shown; the app's text setters all come through here.
     */
    public void setAppText(CharSequence text) {
        setText(text);
    }

    /**
     * Sets the text from a string resource of the app.
     */
    public void setAppText(@StringRes int resId) {
        setText(resId);
    }

    public void setAppHint(CharSequence hint) {
        setHint(hint);
    }

    public void setAppHint(@StringRes int resId) {
        setHint(resId);
    }
}

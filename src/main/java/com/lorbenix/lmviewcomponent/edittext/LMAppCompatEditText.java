package com.lorbenix.lmviewcomponent.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

public class LMAppCompatEditText extends AppCompatEditText {

    public LMAppCompatEditText(Context context) {
        super(context);
    }

    public LMAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
}

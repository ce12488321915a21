package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

public class LMAppCompatTextView extends AppCompatTextView {

    public LMAppCompatTextView(Context context) {
        super(context);
    }

    public LMAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

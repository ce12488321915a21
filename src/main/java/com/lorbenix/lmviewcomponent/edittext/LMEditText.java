package com.lorbenix.lmviewcomponent.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LMEditText extends EditText {

    public LMEditText(Context context) {
        super(context);
    }

    public LMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

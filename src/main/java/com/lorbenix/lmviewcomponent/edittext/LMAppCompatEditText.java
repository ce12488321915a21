package com.lorbenix.lmviewcomponent.edittext;

import android.content.Context;
import android.util.AttributeSet;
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
}

package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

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
}

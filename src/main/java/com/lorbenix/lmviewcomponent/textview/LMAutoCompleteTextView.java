package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class LMAutoCompleteTextView extends AutoCompleteTextView {

    public LMAutoCompleteTextView(Context context) {
        super(context);
    }

    public LMAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

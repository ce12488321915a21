package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;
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
}

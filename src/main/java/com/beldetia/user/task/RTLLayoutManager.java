/*
 * A GridLayoutManager that takes its right-to-left direction from the app-wide LocaleUtils setting
 * instead of the RecyclerView's own layout direction.
 */
package com.beldetia.user.task;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util.LocaleUtils;

public class RTLLayoutManager extends GridLayoutManager {
    public RTLLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isLayoutRTL() {
        // Returns the LocaleUtils result unchanged.
        if(LocaleUtils.isRtlLayout()){
            return true;
        }
        return false;
    }
}

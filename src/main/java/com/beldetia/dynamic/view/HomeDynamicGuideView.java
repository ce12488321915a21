/*
 * Wraps an inflated guide layout in a FrameLayout and hands that layout to a GuideLayoutListener,
 * which is registered to run when the view tree lays it out.
 */
package com.beldetia.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plusme.live.R;

import ui.popup.GuideLayoutListener;

import app.widget.ShapeImageView;

public class HomeDynamicGuideView extends FrameLayout {
    public ConstraintLayout guideLayout;
    public View rootView;

    public HomeDynamicGuideView(@NonNull Context context) {
        super(context);
        // Passing this as the root attaches the inflated content to this frame, so the returned
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.blk, this);
        guideLayout = rootView.findViewById(R.id.asj);
        ShapeImageView ivGuide = rootView.findViewById(R.id.ehz);
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this, guideLayout));
    }

    public View getGuideView() {
        return guideLayout;
    }
}

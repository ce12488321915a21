/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinning progress indicator over an ad, shown with a() and hidden with b(). */
public class a_2 extends FrameLayout {

    private final ProgressBar progressBar;

    public a_2(Context context, int sizeDp, int styleAttr) {
        super(context);
        progressBar = new ProgressBar(context, null, styleAttr);
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void a() {
        setVisibility(VISIBLE);
    }

    public void b() {
        setVisibility(GONE);
    }
}

// Small working replacement for the pull-to-refresh library's LoadingLayout
// (com.handmark.pulltorefresh.library.internal), which no registry serves: the header a list shows while
// it is pulled, with an image, the label of its state and a last-updated line.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {
    private final ImageView headerImage;
    private final TextView headerText;
    private final TextView subHeaderText;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        headerImage = new ImageView(context);
        inner.addView(headerImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        headerText = new TextView(context);
        subHeaderText = new TextView(context);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        inner.addView(texts);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public void setLoadingDrawable(Drawable imageDrawable) {
        headerImage.setImageDrawable(imageDrawable);
    }

    // A header at rest shows the pull label; the refreshing and release labels are kept for those states.
    public void setPullLabel(CharSequence pullLabel) {
        headerText.setText(pullLabel);
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}

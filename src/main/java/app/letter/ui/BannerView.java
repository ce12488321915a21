/*
 * Builds its views in code: a 24dp icon, then a vertical column holding the title above the
 * subtitle. bind fills all three and shows the subtitle row only when there is subtitle text.
 */
package app.letter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.ScreenUtils;
import app.widget.RemoteImageView;

/**
 * A small banner on a user's card: an icon beside a title and, when there is one, a subtitle
 * under it.
 */
public class BannerView extends LinearLayout {
    public final RemoteImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Rounded pixels, so at density 2.0 the icon is 48 px on each side.
        int iconSize = ScreenUtils.dpToPixelsRounded(24.0F);
        iconView = new RemoteImageView(context, null);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 6dp gap between the icon and the text column.
        textParams.setMarginStart(ScreenUtils.dpToPixelsRounded(6.0F));
        addView(texts, textParams);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        texts.addView(titleView);
        subtitleView = new TextView(context);
        subtitleView.setSingleLine(true);
        texts.addView(subtitleView);
    }

    public void bind(String iconUrl, String title, String subtitle) {
        iconView.loadImage(iconUrl, 0);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A null or empty subtitle is GONE and takes no space, so the column holds the title alone
        // and the row centres it beside the icon.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Row view that inflates its layout into itself and exposes the icon, title, subtitle and value
 * child views as public fields for callers to fill in.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

public class InfoItemView extends LinearLayout {
    /**
     * The four fields are assigned only here, right after inflation.
     */
    public InfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biq, this);
        icon = (BitmapGuardImageView) findViewById(R.id.ggp);
        titleView = (TextView) findViewById(R.id.ggt);
        subtitleView = (TextView) findViewById(R.id.ggs);
        valueView = (TextView) findViewById(R.id.ggm);
    }

    public BitmapGuardImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
}

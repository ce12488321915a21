/*
 * Row view for one say-hi entry. It inflates its layout into itself and exposes the avatar, name
 * and info views as public fields, which callers fill in.
 */
package app.sayhi.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.plusme.live.R;

public  class SayhiItemView extends ConstraintLayout {

    public SayhiItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because the findViewById lookups below find nothing until the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.aqg, this);
        avatarView = (ShapeImageView) findViewById(R.id.dxp);
        nameView = (TextView) findViewById(R.id.dxo);
        infoView = (TextView) findViewById(R.id.dxq);
    }

    public ShapeImageView avatarView;
    public TextView nameView;
    public TextView infoView;
}

/*
 * Displays one selectable entry, with an icon image, a title, an optional tag image and a
 * selection badge, all filled from an ItemInfo by bind.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import app.model14.ItemInfo;

public class ItemView extends ConstraintLayout  {

    public RetryImageView iconView;
    public RetryImageView tagView;
    public ShapeImageView badgeView;
    public TextView titleView;

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.ccj, this);

        iconView = (RetryImageView) findViewById(R.id.krg);
        tagView = (RetryImageView) findViewById(R.id.kri);
        badgeView = (ShapeImageView) findViewById(R.id.gch);
        titleView = (TextView) findViewById(R.id.krh);
    }

    /**
     * Null data leaves the views as they were. Otherwise every view is rewritten, so a view reused
     * for another item keeps no stale tag or badge.
     */
    public void bind(ItemInfo data, boolean selected) {
        if (data == null) {
            return;
        }

        // The icon comes from description, the tag image from category and the title from author,
        // each used as stored.
        iconView.displayImage(data.description, -1);
        titleView.setText(data.author);
        // An empty or null category hides the tag with GONE so it takes no space.
        if (!TextUtils.isEmpty(data.category)) {
            tagView.displayImage(data.category, -1);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        // The badge's visibility is the only mark of the selected entry.
        if (selected) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}

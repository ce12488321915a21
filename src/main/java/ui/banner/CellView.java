/*
 * One cell of a notice row. It inflates a layout that holds a caption view and three avatar slots,
 * and exposes them through public fields. NoticeFlipView writes the caption and, by index, at most
 * three images into these fields.
 */
package ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class CellView extends FrameLayout {

    /**
     * The array order follows the three avatar views in the layout; any slot can be null if its id
     * is absent.
     */
    public AvatarView[] images = new AvatarView[3];
    public Context context;
    public LMTextView textView;

    public CellView(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cum, this);
        textView = (LMTextView) findViewById(R.id.ww);
        images[0] = (AvatarView) findViewById(R.id.pm);
        images[1] = (AvatarView) findViewById(R.id.pn);
        images[2] = (AvatarView) findViewById(R.id.po);
    }
}

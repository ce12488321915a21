/*
 * Builds a styled text view for one dialog node and keeps the Rect that DialogLayoutView reads
 * through getRect to measure and place it.
 */
package app.dialog.node;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.res.ResourcesCompat;

import com.app.activitedialog.bean.UINodeBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TextNodeView extends LMTextView implements LayoutNode {

    public Rect rect;

    public final UINodeBean node;

    public TextNodeView(Context context, UINodeBean node, Rect rect) {
        super(context);
        this.node = node;
        this.rect = rect;
        // With node.e null the constructor stops here, leaving an unstyled, empty view that still
        // reports its rect.
        if (node.e == null) {
            return;
        }

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, node.k);
        setTextColor(node.l);
        if (node.j == 1) {
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.h), Typeface.BOLD);
        } else {
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.i), Typeface.NORMAL);
        }
        setIncludeFontPadding(false);
        setEllipsize(TextUtils.TruncateAt.END);
        // Only whole lines that fit the rect are allowed: a 100 px tall rect with 40 px lines
        // gives 2, and a rect shorter than one line gives 0, which is raised to 1.
        int maxLines = this.rect.height() / getLineHeight();
        setMaxLines(maxLines == 0 ? 1 : maxLines);
        // A null or empty node.d shows as blank text.
        setText(TextUtils.isEmpty(node.d) ? "" : node.d);
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    public Type getType() {
        return Type.TEXT;
    }
}

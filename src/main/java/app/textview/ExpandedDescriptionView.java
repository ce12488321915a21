package app.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A description that its page folds to a few lines and unfolds on a tap: while a line limit is set,
 * the cut text ends in an ellipsis.
 */
public class ExpandedDescriptionView extends AppCompatTextView {

    public ExpandedDescriptionView(Context context) {
        super(context);
    }

    public ExpandedDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        setEllipsize(maxLines > 0 && maxLines < Integer.MAX_VALUE ? TextUtils.TruncateAt.END : null);
    }
}

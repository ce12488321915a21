package flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** The tag flow layout of the topic views: the app's TagFlowLayout, declared under this name in their layouts. */
public class TagFlowLayout extends app.tagflow.TagFlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

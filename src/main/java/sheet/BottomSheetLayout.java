/*
 * Adds no behaviour to FrameLayout; the two-argument constructor lets it be inflated from XML.
 */
package sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 从底部弹出的面板容器
public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

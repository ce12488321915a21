/*
 * A plain FrameLayout with the three standard view constructors, so it can be built in code or
 * inflated from XML, with or without a default style attribute.
 */
package app.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// The live room's panel that the chat area is placed in
public class ChatPanelLayout extends FrameLayout {

    public ChatPanelLayout(@NonNull Context context) {
        super(context);
    }

    public ChatPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Inflates a layout holding a title and a content text view and offers a setter for each; the
 * content text is one of two string resources chosen by a boolean flag.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.live.ui2.UiUtils;

public class TitleContentView extends FrameLayout {

    public LMAppCompatTextView titleView;
    public LMAppCompatTextView contentView;

    public TitleContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.brg, this);
        titleView = findViewById(R.id.ldf);
        contentView = findViewById(R.id.lcv);
    }

    /**
     * Passes the name straight to the title view; if the title view was not found, the call does
     * nothing.
     */
    public void setTitle(String name) {
        if (titleView != null) {
            titleView.setAppText(name);
        }
    }

    /**
     * Picks the string resource from the flag; if the content view was not found during inflation,
     * the call does nothing.
     */
    public void setContent(boolean isFemale) {
        if (contentView == null) {
            return;
        }
        if (isFemale) {
            UiUtils.setTextFromResource(R.string.fcv, contentView);
        } else {
            UiUtils.setTextFromResource(R.string.fct, contentView);
        }
    }
}

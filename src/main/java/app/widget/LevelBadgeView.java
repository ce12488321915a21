/*
 * Inflates an icon and a text view into this FrameLayout and shows a level through them. setLevel
 * picks the background, icon and text from TextValidator when ProviderFacade's flag is on, and
 * hides the whole badge otherwise. setHeight and setTextSize each adjust one of the two children.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.dialog6.TextValidator;
import app.service.provider.ProviderFacade;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class LevelBadgeView extends FrameLayout {
    public Context context;
    public ShapeImageView levelIcon;
    public LMTextView levelText;

    public LevelBadgeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bst, this);
        levelIcon=findViewById(R.id.dox);
        levelText=findViewById(R.id.lhy);
    }

    public void setHeight(int height) {
        // The icon must sit inside a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams. Width and height both take the argument, so the icon stays
        // square; for example, 24 gives a 24x24 icon.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.levelIcon.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(height, height);
        } else {
            layoutParams.width = height;
            layoutParams.height = height;
        }

        this.levelIcon.setLayoutParams(layoutParams);
    }

    public void setLevel(int level) {
        // When the flag is off the badge is GONE, so it takes no layout space, and the previous
        // background, icon and text are left as they were.
        if(ProviderFacade.isEnabledFlag()) {
            this.setVisibility(View.VISIBLE);
            this.setBackgroundResource(TextValidator.getBackgroundRes(level));
            this.levelIcon.setImageResource(TextValidator.getIconRes(level));
            this.levelText.setAppText(TextValidator.getLevelText(level));
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setTextSize(float size) {
        this.levelText.setTextSize(size);
    }
}

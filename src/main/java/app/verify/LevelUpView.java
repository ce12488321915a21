/*
 * Shows a level-up item as an icon plus a name. The constructor inflates the layout into this view
 * and finds both child views, and setupView fills them from one AnchorPrivInfo.
 */
package app.verify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.widget.RemoteImageView;

import com.app.immsg.bean.AnchorLevelUpData;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class LevelUpView extends LinearLayout {

    public RemoteImageView avatarView;

    public LMTextView levelText;

    public LevelUpView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.csd, this);
        avatarView = (RemoteImageView) findViewById(R.id.hsv);
        levelText = (LMTextView) findViewById(R.id.hsy);
    }

    /**
     * Can be called again to rebind the same views, and a null argument throws as soon as its
     * fields are read.
     */
    public void setupView(AnchorLevelUpData.AnchorPrivInfo anchorPrivInfo) {
        avatarView.loadImage(anchorPrivInfo.privIcon, 0);
        levelText.setAppText(anchorPrivInfo.privName);
    }

}

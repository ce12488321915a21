/*
 * A badge that shows a numeric level on a level-dependent background. It inflates its layout
 * hidden and becomes visible only when setLevel passes two gates: the current user's level must be
 * visible, and ProviderFacade.isSomeMode must return true. The text colour is picked from two
 * colour strings by whether the level reaches 120.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.dialog6.TextValidator;
import app.service.provider.ProviderFacade;
import app.session.UserManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LevelBadgeView2 extends FrameLayout {

    public Context context;
    public LMTextView levelText;

    public LevelBadgeView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bsx, this);
        levelText = findViewById(R.id.llk);
        // Stays hidden until setLevel gets past both checks. Nothing here hides it again after
        // that.
        setVisibility(GONE);
    }

    public void setLevel(int level) {


        if (!UserManager.instance.getCurrentUser().isLevelVisible()) {
            return;
        }

        if(!ProviderFacade.isSomeMode()){
            return;
        }

        setVisibility(VISIBLE);
        setBackgroundResource(TextValidator.getLevelBackground(level));
        if (level >= 120) {
            // Colour string for levels of 120 and up. It is recovered by XORing with the two-byte
            // key in turn, read as UTF-8, then parsed by Color.parseColor.
            byte[] color = {67, -124, 38, -124, 38, -122, 89, -14, 80};
            byte[] key = {96, -62};
            for (int i = 0, k = 0; i < color.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                color[i] ^= key[k];
            }
            levelText.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        } else {
            // The same decoding for levels below 120; level 119, for example, takes this branch.
            byte[] color = {-100, -12, -7, -12, -7, -12, -7, -12, -7};
            byte[] key = {-65, -78};
            for (int i = 0, k = 0; i < color.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                color[i] ^= key[k];
            }
            levelText.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        }
        // The level is shown as plain decimal digits.
        levelText.setAppText(String.valueOf(level));
    }
}

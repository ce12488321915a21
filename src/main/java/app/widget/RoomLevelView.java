/*
 * Shows a room level badge. The constructor reads a badge height and a width ratio from attributes
 * and sizes the inflated badge image with them. bindLevel then shows or hides the view based on
 * the item's label: it picks a background by level range, loads the label as the badge image and
 * sets the level text.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.session.ApiClient;
import app.model3.ParsedItem;

import app.util3.ScreenUtils;
public class RoomLevelView extends LinearLayout {
    public RemoteImageView badge;
    public LMTextView levelText;

    public RoomLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.MultiBeamRoomLevelView, 0, 0);

        // Height defaults to 7dp converted to pixels and ratio to 1, so the badge is square unless
        // the layout says otherwise. For example, height 21px with ratio 2.5 gives a 52px-wide
        // badge after the int cast truncates 52.5.
        int height = typedArray.getDimensionPixelSize(0, ScreenUtils.dpToPixels(context, 7.0F));
        float ratio = typedArray.getFloat(1, 1.0F);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.bng, this, true);

        badge = findViewById(R.id.erq);
        LinearLayout.LayoutParams badgeParams = (LayoutParams) badge.getLayoutParams();
        badgeParams.width = (int) (height * ratio);
        badgeParams.height = height;
        badge.setLayoutParams(badgeParams);

        levelText = findViewById(R.id.kyq);
        if (levelText != null) {
            levelText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void setImage(String url) {
        this.badge.loadImage(url, -1);
    }

    private void setText(int level) {
        byte[] prefixBytes = {};
        byte[] prefixKey = {11, 66};
        int i = 0;
        int j = 0;
        while (i < prefixBytes.length) {
            if (j >= prefixKey.length) {
                j = 0;
            }
            prefixBytes[i] ^= prefixKey[j];
            i++;
            j++;
        }
        String prefix = new String(prefixBytes, StandardCharsets.UTF_8);

        androidx.media3.common.f0_2.s(new StringBuilder(), prefix, level, levelText);
    }

    public void bindLevel(ParsedItem item) {
        // A null item changes nothing, so the view keeps whatever it showed before.
        if (item == null) {
            return;
        }

        int backgroundRes = R.drawable.azq;
        // An empty label hides the view entirely; the level number alone never makes it visible.
        if(!TextUtils.isEmpty(item.label)){
            // Levels map to backgrounds in buckets of ten: 10 or below (zero and negatives too)
            // keeps azq, 11–20 azs, 21–30 azu, 31–40 azw, 41–50 azy, and 51–60 baa. Anything above
            // 60 falls back to azq. For example, 35 fails the first two checks and lands on azw.
            if(item.number>10){
                if(item.number<=20){
                    backgroundRes = R.drawable.azs;
                }else if(item.number<=30){
                    backgroundRes = R.drawable.azu;
                }else if(item.number<=40){
                    backgroundRes = R.drawable.azw;
                }else if(item.number<=50){
                    backgroundRes = R.drawable.azy;
                }else if(item.number<=60){
                    backgroundRes = R.drawable.baa;
                }
            }
            this.setBackgroundResource(backgroundRes);
            this.setVisibility(View.VISIBLE);
            this.setImage(item.label);
            this.setText(item.number);
        }else {
            this.setVisibility(View.GONE);
        }
    }
}

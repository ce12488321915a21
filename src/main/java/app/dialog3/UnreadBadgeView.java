/*
 * Shows an unread count as a text badge, either as a number on a pill background (type 1) or as a
 * plain dot (type 2). setType chooses the background and minimum size, and setUnreadNum chooses
 * visibility and text according to the type stored at that moment.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import app.text.TextBuilder;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class UnreadBadgeView extends LMAppCompatTextView {
    public int unreadNum;
    public int badgeType = 1;// 1: badge with count; 2: dot

    public UnreadBadgeView(Context paramContext, @Nullable AttributeSet attrs) {
        super(paramContext, attrs);
        // The badge starts as a dot, which overrides the field's initial value of 1.
        setType(2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public int getUnreadNum() {
        return this.unreadNum;
    }

    /**
     * Values other than 1 or 2 are stored in badgeType but change no background or size.
     * setUnreadNum then treats them like the dot and shows no text.
     */
    public void setType(int paramInt) {
        this.badgeType = paramInt;
        if (paramInt == 1) {
            setBackgroundResource(R.drawable.ayo);
            setMaxHeight(ScreenUtils.dpToPixelsRounded(16.0F));
            setMinimumWidth(ScreenUtils.dpToPixelsRounded(16.0F));
        }
        else if (paramInt == 2) {
            setBackgroundResource(R.drawable.ayn);
            setMaxHeight(ScreenUtils.dpToPixelsRounded(10.0F));
            setMinimumWidth(ScreenUtils.dpToPixelsRounded(10.0F));
        }
    }

    public void setUnreadNum(int paramInt) {
        this.unreadNum = paramInt;
        // Zero hides the badge with GONE, so it takes no layout space. Any other value, negative
        // ones included, makes it visible.
        if (this.unreadNum == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String str;
        if (badgeType == 1) {
            str = TextBuilder.appendIntAndString(new StringBuilder(), unreadNum,"");
            // Counts of 100 or more replace the number with a fixed three-byte text, built by XOR
            // with a repeating two-byte key. For example, 120 shows that fixed text instead of the
            // count.
            if (unreadNum >= 100) {
                byte[] bytes = {-31, -88, -13};
                byte[] key = {-40, -111};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                str = new String(bytes, StandardCharsets.UTF_8);
            }
        } else {
            str = "";
        }
        setAppText(str);
    }
}

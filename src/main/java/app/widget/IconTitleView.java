/*
 * Builds a vertical layout with a square image on top and a white text label below it, both
 * centred horizontally. All sizes, the label margin and the text size in pixels come from
 * ResourceProvider dimension resources. Setters replace the image, the label colour and the label
 * text. applyTitle can also recolour the label from a colour string that it decodes by XOR.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class IconTitleView extends LinearLayout {
    public BitmapGuardImageView icon;
    public LMTextView title;

    public IconTitleView(Context context) {
        super(context, null, 0);

        setOrientation(VERTICAL);

        icon = new BitmapGuardImageView(getContext());
        // The icon's width and height both use the same dimension resource, which makes it square.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.acv),
                ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.acv));
        param.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(param);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        title = new LMTextView(getContext());
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER_HORIZONTAL;
        titleParam.topMargin = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.adp);
        title.setLayoutParams(titleParam);
        title.setTextColor(0xffffffff);
        // COMPLEX_UNIT_PX is used because getDimension2 returns a size that is already in pixels.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceProvider.getInstance().getDimension2(R.dimen.aay));

        // Explicit indices keep the icon first and the title second in the vertical order.
        addView(icon, 0);
        addView(title, 1);
    }

    public void setTitle(int appStringID) {
        applyTitle(appStringID, false);
    }

    public void setIcon(int iconID) {
        if (icon != null) {
            icon.setImageResource(iconID);
        }
    }

    public void setTitleColor(int iconID) {
        if (icon != null) {
            title.setTextColor(iconID);
        }
    }

    /**
     * Sets the label text from a string id. When applyColor is true it also XORs a byte array with
     * the repeating two-byte key, reads the result as UTF-8 and passes it to Color.parseColor.
     */
    public void applyTitle(int appStringID, boolean applyColor) {
        if (title != null)
            title.setAppText(appStringID);

        if (applyColor) {
            TextView titleView = title;
            byte[] data = {};
            byte[] key = {56, 45};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the encoded bytes with the repeating key
            while (index < length) {
                // Wraps the key index so that the key repeats over data longer than the key.
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            titleView.setTextColor(Color.parseColor(new String(data, charset)));
        }
    }
}

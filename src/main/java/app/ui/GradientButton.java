/*
 * Button-like FrameLayout whose inflated text view gets a rounded ShapeDrawable background
 * matching the enabled state. updateBackground builds each state's drawable on first use and
 * caches it in enabledBg or disabledBg. setEnabled runs it again after the state changes. When
 * CommonsSDK.isCustomSkin() is true, the enabled colour and both text colours are replaced by
 * fixed values.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.widget.RoundedBorderShape;

import app.util3.ScreenUtils;
import app.res.ResourceProvider;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public final class GradientButton extends FrameLayout {

    public Drawable enabledBg;
    public Drawable disabledBg;
    public boolean initialized = false;
    public boolean highlighted = false;

    public LMTextView textView;

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.cmv, this);
        textView = (LMTextView) findViewById(R.id.act);
        textView.setGravity(Gravity.CENTER);

        // Must come after the findViewById above, because updateBackground sets the text view's
        // background.
        updateBackground(isEnabled());

    }

    public void setInit(boolean isInit) {
        this.initialized = isInit;
    }

    public final void updateBackground(boolean enabled) {

        // The assignment inside the ternary caches the drawable, so each getter runs once while
        // its result is non-null. A later change to highlighted does not rebuild the enabled
        // background.
        Drawable bg = enabled ? (enabledBg == null ? enabledBg = getEnabledBg() : enabledBg)
                : (disabledBg == null ? disabledBg = getDisabledBg() : disabledBg);
        textView.setBackgroundDrawable(bg);
        if (CommonsSDK.isCustomSkin()) {
            // Dark text on the enabled background, white text on the disabled one.
            textView.setTextColor(enabled ? 0xFF111111 : 0xFFFFFFFF);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first, so isEnabled() already returns the new state.
        super.setEnabled(enabled);
        updateBackground(isEnabled());
    }

    private Drawable getDisabledBg() {
        Context context = getContext();
        // XOR-decode the background color
        byte[] encoded = {-43, 81, -49, 81, -78, 89, -78, 46, -80};
        byte[] key = {-10, 104};
        // The bounds 9 and 2 are the lengths of encoded and key. The key repeats across the bytes,
        // and the resulting string goes to Color.parseColor.
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[j]);
        }
        int strokeColor = Color.parseColor(new String(encoded, StandardCharsets.UTF_8));
        // Fill and stroke share one colour, and a 30 dp value is converted to pixels for the
        // shape.
        int fillColor = strokeColor;
        final RoundedBorderShape drawable = new RoundedBorderShape(
                0, strokeColor, fillColor,
                ScreenUtils.dpToPixels(context, 30.0F));
        return new ShapeDrawable(drawable);
    }

    private Drawable getEnabledBg() {
        Context context = getContext();
        int strokeColor;
        // Both branches read the same colour resource; the highlighted branch also sets
        // initialized.
        if (highlighted) {
            initialized = true;
            strokeColor = ResourceProvider.getInstance().getColor(R.color.mh);
        } else {
            strokeColor = ResourceProvider.getInstance().getColor(R.color.mh);
        }
        if (CommonsSDK.isCustomSkin()) {
            // In custom-skin mode a fixed colour, decoded the same cyclic way, replaces the
            // resource colour.
            byte[] encoded = {-16, 49, -107, 49, -107, 50, -32, 71, -29};
            byte[] key = {-45, 119};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] = (byte) (encoded[i] ^ key[j]);
            }
            strokeColor = Color.parseColor(new String(encoded, StandardCharsets.UTF_8));
        }
        int fillColor = strokeColor;
        final RoundedBorderShape drawable = new RoundedBorderShape(
                0, strokeColor, fillColor,
                ScreenUtils.dpToPixels(context, 30.0F));
        return new ShapeDrawable(drawable);
    }

    public void setBtnText(int resId) {
        textView.setAppText(resId);
    }

    public void setBtnText(CharSequence text) {
        textView.setAppText(text);
    }
}

/*
 * Static styling helpers for label tabs: load a tag icon, paint a rounded colour indicator, and
 * switch the label font between bold and normal. The tab factory and the page listener both call
 * them. Both use the same 1.0 and 0.4 indicator alpha, which the listener compares against to
 * decide which tabs to restyle. Colour parse failures are logged under a tag that is decoded once
 * when the class loads.
 */
package app.label.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.analytics.Logger2;

import app.res.ResourceProvider;

/**
 * Helper class for label tab styles
 */
public class LabelTabStyles {
    /**
     * Decoded once in the static initialiser and shared by every log call.
     */
    public static final String logTag;

    // XOR-decode the log tag
    static {
        byte[] value = new byte[]{4, 100, 42, 96, 36, 81, 41, 103, 0, 96, 36, 117, 45, 119};
        byte[] key = new byte[]{72, 5};
        int len = value.length;
        int klen = key.length;
        int i = 0, ki = 0;
        // XORs each byte with the key byte at the same index, cycling through the two-byte key.
        while (i < len) {
            if (ki >= klen) ki = 0;
            value[i] ^= key[ki];
            i++;
            ki++;
        }
        logTag = new String(value, StandardCharsets.UTF_8);
    }

    /**
     * bind tag icon
     */
    public static void bindTagIcon(@NonNull RemoteImageView iconView, @Nullable UpDrareLiaDataTag tag) {
        // A null tag leaves the icon untouched.
        if (tag == null) {
            return;
        }
        if (iconView != null) {
            // A non-empty summary is loaded as an image source; otherwise total is used as a
            // drawable resource id.
            if (!TextUtils.isEmpty(tag.summary)) {
                iconView.loadImage(tag.summary, -1);
            } else {
                iconView.setImageResource(tag.total);
            }
        }
    }

    /**
     * apply the tag color as a background
     */
    public static void applyTagColor(@NonNull View indicatorView, @Nullable UpDrareLiaDataTag tag, boolean selected) {
        // Reads description straight from tag, so a non-null tag is required here.
        String colorValue = tag.description;
        float cornerRadius = ResourceProvider.getInstance().getDimension(R.dimen.jx);

        try {
            // Color.parseColor throws on unknown or malformed strings. The catch below then leaves
            // the background and alpha unchanged and logs the message.
            int colorInt = Color.parseColor(colorValue);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorInt);
            drawable.setCornerRadius(cornerRadius);
            indicatorView.setBackground(drawable);
            // Selected indicators are fully opaque and the others use 0.4.
            indicatorView.setAlpha(selected ? 1.0F : 0.4F);
        } catch (Exception e) {
            StringBuilder msg = new StringBuilder();
            byte[] value = new byte[]{-91, 70, -94, 119, -73, 65, -108, 66, -75, 72, -79, 81, -71, 86, -72, 71, -10, 70, -92, 81, -71, 81, -20};
            byte[] key = new byte[]{-42, 35};
            int len = value.length;
            int klen = key.length;
            int i = 0, ki = 0;
            while (i < len) {
                if (ki >= klen) ki = 0;
                value[i] ^= key[ki];
                i++;
                ki++;
            }
            msg.append(new String(value, StandardCharsets.UTF_8)).append(e.getMessage());
            Logger2.logMessage(logTag, msg.toString(), true);
        }
    }

    /**
     * set the tag text style
     */
    public static void setTagTextStyle(@NonNull LMTextView textView, boolean selected) {
        // 1 requests bold and 0 normal, in the same font as the tab factory uses.
        int textStyle = 0;
        if (selected) {
            textStyle = 1;
        }
        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.i), textStyle);
    }

}

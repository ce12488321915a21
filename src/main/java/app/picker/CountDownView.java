/*
 * Countdown display made of an inflated layout with four text cells and three separator images.
 * The constructor looks up all seven child views, so every setter depends on the layout defining
 * those ids. setCountDownValues builds one string per unit and writes it to its cell; values below
 * 10 get a prefix built in place. setCountDown stores the remaining time and restyles every cell
 * through setCountDownTime, which picks one of two colour and drawable sets by its zoomOut flag.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.timer.CountdownTimer;
import app.util.CryptoTables;
import app.crypto.Strings;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CountDownView extends ConstraintLayout {
    /**
     * Passed as the defStyleAttr argument of the ConstraintLayout constructor; zero means no
     * default style attribute is looked up from the theme.
     */
    public static final int DEFAULT_STATE = 0;

    public CountdownTimer timer;
    public LMTextView daysView, hoursView, minutesView, secondsView;
    public ShapeImageView separator1, separator2, separator3;
    /**
     * Holds the last value given to setCountDown.
     */
    public long remainingMillis;

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, DEFAULT_STATE);
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById lookups below can reach them.
        LayoutInflater.from(context).inflate(R.layout.btf, this);

        // Each lookup returns null if the layout lacks that id, and the setters below would then
        // throw NullPointerException.
        daysView = this.findViewById(R.id.kgu);
        hoursView = this.findViewById(R.id.kos);
        minutesView = this.findViewById(R.id.ksa);
        secondsView = this.findViewById(R.id.kzn);

        separator1 = this.findViewById(R.id.eht);
        separator2 = this.findViewById(R.id.ehu);
        separator3 = this.findViewById(R.id.ehv);
    }

    /**
     * Styles all seven views as one set: with zoomOut true it uses bhg backgrounds and hgx
     * separators, with false bhi and hgy. The days cell is made visible first, so it shows in
     * either mode.
     */
    private void setCountDownTime(boolean zoomOut) {
        daysView.setVisibility(VISIBLE);
        Strings xorCodec = CryptoTables.xorCodec;
        if (zoomOut) {
            // Each colour string comes from the shared codec; Color.parseColor throws
            // IllegalArgumentException if that string is not a colour it can parse.
            daysView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            daysView.setBackgroundResource(R.drawable.bhg);
            hoursView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            hoursView.setBackgroundResource(R.drawable.bhg);
            minutesView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            minutesView.setBackgroundResource(R.drawable.bhg);
            secondsView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            secondsView.setBackgroundResource(R.drawable.bhg);

            separator1.setDrawableRes(R.drawable.hgx);
            separator2.setDrawableRes(R.drawable.hgx);
            separator3.setDrawableRes(R.drawable.hgx);
        } else {
            daysView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            daysView.setBackgroundResource(R.drawable.bhi);
            hoursView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            hoursView.setBackgroundResource(R.drawable.bhi);
            minutesView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            minutesView.setBackgroundResource(R.drawable.bhi);
            secondsView.setTextColor(Color.parseColor(xorCodec.decode(new byte[]{}, new byte[]{})));
            secondsView.setBackgroundResource(R.drawable.bhi);

            separator1.setDrawableRes(R.drawable.hgy);
            separator2.setDrawableRes(R.drawable.hgy);
            separator3.setDrawableRes(R.drawable.hgy);
        }
    }

    /**
     * All four units are handled alike. A value below 10, negatives included, gets a prefix and
     * goes through TextHelper.appendLong with a fresh builder; 10 or more uses String.valueOf. For
     * example d = 12 gives "12", while d = 7 takes the prefix branch.
     */
    public final void setCountDownValues(long d, long h, long m, long s) {
        String dText, hText, mText, sText;
        if (d < 10) {
            StringBuilder builder = new StringBuilder();
            // decode the obfuscated prefix
            byte[] data = {21};
            byte[] key = {37, -13};
            // Each data byte is XORed with the key byte at the same index, and k wraps to 0 past
            // the key's end. Here the single data byte meets only key[0], so key[1] is never used.
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // The resulting bytes are read as UTF-8 and passed with d to appendLong, whose return
            // value becomes the cell text.
            dText = TextHelper.appendLong(builder, new String(data, StandardCharsets.UTF_8), d);
        } else {
            dText = String.valueOf(d);
        }
        // Hours, minutes and seconds repeat the same prefix step, each with its own data and key
        // bytes.
        if (h < 10) {
            StringBuilder builder = new StringBuilder();
            // decode the obfuscated prefix
            byte[] data = {-68};
            byte[] key = {-116, 32};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            hText = TextHelper.appendLong(builder, new String(data, StandardCharsets.UTF_8), h);
        } else {
            hText = String.valueOf(h);
        }
        if (m < 10) {
            StringBuilder builder = new StringBuilder();
            // decode the obfuscated prefix
            byte[] data = {4};
            byte[] key = {52, 97};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            mText = TextHelper.appendLong(builder, new String(data, StandardCharsets.UTF_8), m);
        } else {
            mText = String.valueOf(m);
        }
        if (s < 10) {
            StringBuilder builder = new StringBuilder();
            // decode the obfuscated prefix
            byte[] data = {70};
            byte[] key = {118, 22};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            sText = TextHelper.appendLong(builder, new String(data, StandardCharsets.UTF_8), s);
        } else {
            sText = String.valueOf(s);
        }

        // Text is set only after all four strings are built, so the cells change together.
        daysView.setAppText(dText);
        hoursView.setAppText(hText);
        minutesView.setAppText(mText);
        secondsView.setAppText(sText);
    }

    /**
     * Stores the value and restyles the cells; the shown digits still come only from
     * setCountDownValues.
     */
    public void setCountDown(long remaining, boolean zoomOut) {
        remainingMillis = remaining;
        setCountDownTime(zoomOut);
    }
}

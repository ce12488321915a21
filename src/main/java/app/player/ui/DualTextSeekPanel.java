/*
 * Shows one seek bar between two labels holding complementary numbers: the bar's maximum minus the
 * progress, and the progress itself. Child views are looked up in onFinishInflate, so every method
 * that touches seekBar or the labels needs inflation to have finished first. setData writes the
 * labels for programmatic changes. PanelSeekListener writes them during drags and forwards
 * releases to seekListener. setEnabled swaps both labels between an enabled and a disabled colour
 * pair.
 */
package app.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class DualTextSeekPanel extends LinearLayout {
    public LMTextView originText;
    public LMTextView musicText;
    public NoStateSeekBar seekBar;
    /**
     * Only the seek bar's enabled state follows this flag; the panel's own View state is left as
     * it is, because super.setEnabled is never called.
     */
    public boolean enabled;
    public LabeledSeekBar.ProgressListener seekListener;

    public DualTextSeekPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        originText = findViewById(R.id.hdn);
        musicText = findViewById(R.id.gqt);
        seekBar = findViewById(R.id.htb);
        seekBar.setOnSeekBarChangeListener(new PanelSeekListener(this));
        // This programmatic change reaches PanelSeekListener with fromUser false, so no label text
        // is written until setData runs or the user drags the bar.
        seekBar.setProgress(1);
    }

    public void setData(int progress) {
        seekBar.setProgress(progress);
        // Suffix text is stored XOR-masked
        byte[] originSuffix = {-35};
        byte[] originMask = {-8, 30};
        // The index k wraps to 0 at the mask length, so the mask repeats over longer input; with a
        // one-byte suffix only the first mask byte is applied.
        for (int i = 0, k = 0; i < originSuffix.length; i++, k++) {
            if (k >= originMask.length) {
                k = 0;
            }
            originSuffix[i] ^= originMask[k];
        }
        // Subtraction and concatenation run left to right, so the integer difference is built
        // before it becomes text: max 100 and progress 40 give 60 followed by the suffix.
        setOriginTxt(getMax() - progress + new String(originSuffix, StandardCharsets.UTF_8));
        byte[] musicSuffix = {-69};
        byte[] musicMask = {-98, -29};
        for (int i = 0, k = 0; i < musicSuffix.length; i++, k++) {
            if (k >= musicMask.length) {
                k = 0;
            }
            musicSuffix[i] ^= musicMask[k];
        }
        setMusicTxt(progress + new String(musicSuffix, StandardCharsets.UTF_8));
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        seekBar.setEnabled(enabled);
        // Color strings are stored XOR-masked
        if (this.enabled) {
            // Each nine-byte colour string takes the two mask bytes in turn, and Color.parseColor
            // throws IllegalArgumentException if the result cannot be parsed.
            byte[] originColor = {14, 84, 107, 84, 107, 84, 107, 84, 107};
            byte[] originMask = {45, 18};
            for (int i = 0, k = 0; i < originColor.length; i++, k++) {
                if (k >= originMask.length) {
                    k = 0;
                }
                originColor[i] ^= originMask[k];
            }
            originText.setTextColor(Color.parseColor(new String(originColor, StandardCharsets.UTF_8)));
            byte[] musicColor = {42, -64, 79, -64, 79, -64, 79, -64, 79};
            byte[] musicMask = {9, -122};
            for (int i = 0, k = 0; i < musicColor.length; i++, k++) {
                if (k >= musicMask.length) {
                    k = 0;
                }
                musicColor[i] ^= musicMask[k];
            }
            musicText.setTextColor(Color.parseColor(new String(musicColor, StandardCharsets.UTF_8)));
        } else {
            byte[] originColor = {-114, -120, -23, -6, -21, -6, -21, -6, -21};
            byte[] originMask = {-83, -68};
            for (int i = 0, k = 0; i < originColor.length; i++, k++) {
                if (k >= originMask.length) {
                    k = 0;
                }
                originColor[i] ^= originMask[k];
            }
            originText.setTextColor(Color.parseColor(new String(originColor, StandardCharsets.UTF_8)));
            byte[] musicColor = {93, -106, 58, -28, 56, -28, 56, -28, 56};
            byte[] musicMask = {126, -94};
            for (int i = 0, k = 0; i < musicColor.length; i++, k++) {
                if (k >= musicMask.length) {
                    k = 0;
                }
                musicColor[i] ^= musicMask[k];
            }
            musicText.setTextColor(Color.parseColor(new String(musicColor, StandardCharsets.UTF_8)));
        }
    }

    public void setMusicTxt(String txt) {
        musicText.setAppText(txt);
    }

    public void setOnSeekBarChangeListener(LabeledSeekBar.ProgressListener listener) {
        this.seekListener = listener;
    }

    public void setOriginTxt(String txt) {
        originText.setAppText(txt);
    }
}

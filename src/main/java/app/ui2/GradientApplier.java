/*
 * Paints a title TextView with a linear gradient. run reads the view's current size and gets start
 * and end colors by XOR-decoding two byte arrays and parsing them with Color.parseColor. It then
 * sets a gradient shader running from the top-left corner to the bottom-right corner. Because the
 * size is read when run executes, the gradient spans the bounds laid out at that moment.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import java.nio.charset.StandardCharsets;

/**
 * TextView 线性渐变色。
 */
public class GradientApplier implements Runnable {
    public final GradientTitlePanel.Holder holder;

    public GradientApplier(GradientTitlePanel.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int w = holder.owner.titleView.getWidth();
        int h = holder.owner.titleView.getHeight();
        byte[] first = {};
        byte[] firstKey = {-53, 64};
        // Each byte is XOR-ed with key byte k, and k wraps to 0 after the last key byte, so the
        // two-byte key repeats across the array.
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        int startColor = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {-68, -104};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        int endColor = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        // A null positions array spreads the two colors evenly, and CLAMP repeats the edge colors
        // beyond the end points.
        LinearGradient lg = new LinearGradient(0, 0, w, h, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        holder.owner.titleView.getPaint().setShader(lg);
        // invalidate triggers a redraw so the new shader is shown.
        holder.owner.titleView.invalidate();
    }
}

/*
 * Tab-style toggle whose label slides and restyles when its selected state changes, and which then
 * pushes that state into a GiftTopAdapter. onFinishInflate must run first: it finds labelView,
 * installs the click listener and shrinks oversized text. setSelected animates labelView between
 * offset 0 and tabWidth - maxTextWidth over 200 ms, then swaps backgrounds and text colour when
 * the animation ends. Finally it calls refreshAdapter, which disables adapter clicks while the tab
 * is visible and selected. A popup set from outside is dismissed on detach.
 */
package app.gift.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audience.GiftTopAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.aimode.ui.EmojiSendTarget;

import app.util.AppUtils;

public class TabToggleView extends FrameLayout {

    public static final int DEFAULT_STATE;
    static {
         DEFAULT_STATE = 0;
    }

    @Nullable public String label;

    public int position = -1;

    public LMTextView labelView;

    public OnChangeListener listener;

    public PopupWindow popup;

    public final int tabWidth;
    public final int maxTextWidth;

    public TabToggleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        new AtomicBoolean(false);
        // Both sizes come from AppUtils and are read once; their difference is the distance
        // labelView slides in setSelected.
        tabWidth = AppUtils.convertSize(40);
        maxTextWidth = AppUtils.convertSize(28);
    }

    public final void dismissPopup() {
        // The popup is dismissed and cleared only while it is showing; a reference to a popup that
        // is not showing is kept.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }


    public final void refreshAdapter() {
        if (listener != null) {
            // Visible and selected gives true, which turns adapter clicks off; hidden or
            // unselected gives false, which turns them back on.
            boolean disabled = getVisibility() == View.VISIBLE && isSelected();
            // The listener must be a GiftTargetView, because its adapter field is read through
            // this cast; any other OnChangeListener makes this line throw ClassCastException.
            GiftTopAdapter adapter = ((GiftTargetView) listener).adapter;
            adapter.clickDisabled = disabled;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        dismissPopup();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        labelView = findViewById(R.id.aqo);
        if (labelView == null) {
            // The layout must contain R.id.aqo; without it, inflation fails here with a message
            // built by xorDecode.
            throw new RuntimeException(xorDecode(new byte[]{-48, 72, -38, 76, -41, 118, -38, 69, -60, 0, -38, 83, -109, 78, -58, 76, -33}, new byte[]{-77, 32}));
        }

        setOnClickListener(new EmojiSendTarget(this, 16));

        float textWidth = labelView.getPaint().measureText(labelView.getText().toString());
        float textSize = labelView.getTextSize();
        float maxWidth = maxTextWidth;

        // Text wider than maxTextWidth is scaled down in proportion. For example, a label
        // measuring 56 px with maxTextWidth 28 px gives rate 0.5, so a 20 px text size becomes 10
        // px. Narrower text keeps its size.
        if (textWidth > maxWidth) {
            float rate = maxWidth / textWidth;
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rate * textSize);
        }
    }

    /**
     * Flips the toggle between on and off.
     */
    public void toggle() {
        setSelected(!isSelected());
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Setting the current state again returns early, so no animation or adapter refresh runs.
        if (isSelected() == selected)
            return;

        super.setSelected(selected);

        ObjectAnimator toggleAnimator;
        if (selected) {
            // The animated property name is decoded at runtime. Selecting slides from 0 out to
            // tabWidth - maxTextWidth, and deselecting runs the same range backwards.
            toggleAnimator = ObjectAnimator.ofFloat(labelView, xorDecode(new byte[]{101, -2, 112, -30, 98, -32, 112, -8, 120, -29, 127, -44}, new byte[]{17, -116}), 0, tabWidth - maxTextWidth);
        } else {
            toggleAnimator = ObjectAnimator.ofFloat(labelView, xorDecode(new byte[]{-95, 28, -76, 0, -90, 2, -76, 26, -68, 1, -69, 54}, new byte[]{-43, 110}), tabWidth - maxTextWidth, 0);
        }
        toggleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The state is read when the animation ends rather than captured from the
                // argument, so if it changes mid-animation the final styling matches the latest
                // state.
                if (isSelected()) {
                    setBackgroundResource(R.drawable.gve);
                    labelView.setBackgroundResource(R.drawable.gvc);
                    labelView.setTextColor(Color.parseColor(xorDecode(new byte[]{46, 46, 75, 46, 75, 46, 75}, new byte[]{13, 104})));
                } else {
                    setBackgroundResource(R.drawable.gvd);
                    labelView.setBackgroundResource(R.drawable.gvb);
                    labelView.setTextColor(Color.parseColor(xorDecode(new byte[]{-11, -63, -108, -63, -28, -58, -28}, new byte[]{-42, -126})));
                }

                refreshAdapter();
            }
        });
        toggleAnimator.setDuration(200);
        toggleAnimator.start();
    }

    // 按密钥循环异或还原字节，再以 UTF-8 转为字符串
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key index wraps at the key length, so with a two-byte key, byte 0 uses key[0],
            // byte 1 uses key[1], and byte 2 uses key[0] again.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The data array is changed in place; each caller passes a new array literal, so no
            // call sees bytes already XORed by an earlier one.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface OnChangeListener {

    }
}

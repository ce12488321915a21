/*
 * Text view whose style follows the app skin. A SelectableTextStyler holds normal and selected
 * colors, a text size, their keys, a cache key and a bold-when-selected flag; a SkinViewBackground
 * handles the background. The constructor reads both from the SkinView attributes and applies skin
 * data for the cache key. While attached, the view listens on EventCenter and reapplies each
 * ResultData to both helpers. Selection changes switch the typeface, and setScene changes the
 * lookup key without restyling.
 */
package ui.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import event.EventCenter;

import app.data2.ResultData;

import app.skin.ResourceResolver;
import skin.SkinAware;

import app.skin.SkinViewBackground;
import app.skin.SelectableTextStyler;

public class SkinTextView extends LMAppCompatTextView implements SkinAware {
    public SkinViewBackground skinBackground;
    public SelectableTextStyler styler;

    public SkinTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        SkinViewBackground skinViewBackground = new SkinViewBackground(this);
        this.skinBackground = skinViewBackground;
        skinViewBackground.readAttributes(attributeSet, 0);
        SelectableTextStyler selectableTextStyler = new SelectableTextStyler(this);
        this.styler = selectableTextStyler;
        // Reads the text skin attributes from the SkinView styleable.
        TypedArray typedArray = selectableTextStyler.view.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkinView, 0, 0);
        // Indices 9 and 10 are the normal and selected keys, 11 and 12 their colors (0 when
        // absent), 15 the size key, 14 the size, 8 the cache key and 13 bold-when-selected
        // (default false). With no catch here, a read error throws out of the constructor after
        // the array is recycled.
        try {
            if (typedArray.hasValue(9)) {
                selectableTextStyler.normalKey = typedArray.getString(9);
            }
            selectableTextStyler.normalColor = typedArray.getColor(11, 0);
            if (typedArray.hasValue(10)) {
                selectableTextStyler.selectedKey = typedArray.getString(10);
            }
            selectableTextStyler.selectedColor = typedArray.getColor(12, 0);
            if (typedArray.hasValue(15)) {
                selectableTextStyler.sizeKey = typedArray.getString(15);
            }
            selectableTextStyler.textSize = typedArray.getDimension(14, 0.0F);
            if (typedArray.hasValue(8)) {
                selectableTextStyler.cacheKey = typedArray.getString(8);
            }
            selectableTextStyler.boldWhenSelected = typedArray.getBoolean(13, false);
        } finally {
            typedArray.recycle();
        }
        // Styling starts from the skin data for the cache key read above.
        selectableTextStyler.applyStyle(ResourceResolver.getInstance().getSkinData(selectableTextStyler.cacheKey));
    }

    /**
     * Hands the new selection state to the styler so it can switch the typeface.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        SelectableTextStyler selectableTextStyler = this.styler;
        if (selectableTextStyler != null) {
            selectableTextStyler.applyTypeface(selected);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    /**
     * Reapplies text style and then background from each skin result, skipping a null helper.
     */
    @Override
    public void onEventBackgroundThread(ResultData resultData) {
        SelectableTextStyler selectableTextStyler = this.styler;
        if (selectableTextStyler != null) {
            selectableTextStyler.applyStyle(resultData);
        }
        SkinViewBackground skinViewBackground = this.skinBackground;
        if (skinViewBackground != null) {
            skinViewBackground.applySkin(resultData);
        }
    }

    /**
     * Only changes the lookup key of both helpers; the current style stays until the next skin
     * event or applyStyle call.
     */
    public void setScene(String scene) {
        SkinViewBackground skinViewBackground = this.skinBackground;
        if (skinViewBackground != null) {
            skinViewBackground.skinKey = scene;
        }
        SelectableTextStyler selectableTextStyler = this.styler;
        if (selectableTextStyler != null) {
            selectableTextStyler.cacheKey = scene;
        }
    }

    /**
     * Stores the new selected color and immediately reapplies the styler's current color, so the
     * view updates without waiting for a skin event.
     */
    public void setTextColorSelected(int selectedColor) {
        SelectableTextStyler selectableTextStyler = this.styler;
        if (selectableTextStyler != null) {
            selectableTextStyler.selectedColor = selectedColor;
            selectableTextStyler.applyColor(selectableTextStyler.currentColor());
        }
    }
}

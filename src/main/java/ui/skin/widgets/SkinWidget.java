/*
 * Layout with rounded clipping whose background follows the app skin. A SkinViewBackground reads
 * its attributes in the constructor. The view registers with EventCenter while attached, and each
 * ResultData it receives is applied to the background. setScene only changes the background's skin
 * key, so the current background stays until the next skin event.
 */
package ui.skin.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.widget.RoundClipLayout;

import event.EventCenter;

import skin.SkinAware;

import app.skin.SkinViewBackground;
import app.data2.ResultData;

public class SkinWidget extends RoundClipLayout implements SkinAware {
    public SkinViewBackground skinBackground;

    public SkinWidget(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        SkinViewBackground skinViewBackground = new SkinViewBackground(this);
        this.skinBackground = skinViewBackground;
        skinViewBackground.readAttributes(attributeSet, 0);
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

    @Override
    public void onEventBackgroundThread(ResultData resultData) {
        SkinViewBackground skinViewBackground = this.skinBackground;
        if (skinViewBackground != null) {
            skinViewBackground.applySkin(resultData);
        }
    }

    public void setScene(String scene) {
        SkinViewBackground skinViewBackground = this.skinBackground;
        if (skinViewBackground != null) {
            skinViewBackground.skinKey = scene;
        }
    }
}

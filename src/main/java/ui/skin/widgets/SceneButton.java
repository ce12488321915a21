/*
 * Button that registers itself with EventCenter while attached to a window and unregisters on
 * detach. Its skin event handler and setScene do nothing, so attachment is its only skin-related
 * behaviour.
 */
package ui.skin.widgets;

import androidx.appcompat.widget.AppCompatButton;

import event.EventCenter;

import app.data2.ResultData;

import skin.SkinAware;

public class SceneButton extends AppCompatButton implements SkinAware {
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isRegistered check keeps a detach without a matching registration from calling
        // unregister.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    @Override
    public void onEventBackgroundThread(ResultData resultData) {
    }

    public void setScene(String scene) {
    }

    protected SceneButton() {
        super(null);
    }
}

package app.live.callback2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.livechat.NorviLorTestPagerDialog;

// Clips the bottom dialog's blurred layer to rounded top corners; the rect runs one radius below
// the view so that only the top corners are rounded
public class OutlineProviderImpl extends ViewOutlineProvider {
    public final NorviLorTestPagerDialog dialog;

    public OutlineProviderImpl(NorviLorTestPagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = 16 * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
    }
}

package graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    // A button background from a base drawable: the pressed and disabled states show it dimmed.
    public static Drawable createBackground(Drawable normal) {
        Drawable dimmed = normal.getConstantState() != null ? normal.getConstantState().newDrawable().mutate() : normal;
        dimmed.setAlpha(0x99);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, dimmed);
        states.addState(new int[]{-android.R.attr.state_enabled}, dimmed);
        states.addState(new int[0], normal);
        return states;
    }
}

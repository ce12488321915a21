/*
 * RecyclerView that never draws a top fading edge; the bottom edge keeps the default behaviour.
 */
package app.widget4;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoFadeRecyclerView extends RecyclerView {
    public NoFadeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}

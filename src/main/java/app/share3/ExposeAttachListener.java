/*
 * Clears a RecycleItemExposeUtil's per-position exposed flag when a RecyclerView child is
 * detached, so that item can count as exposed again when it returns; attaching does nothing.
 */
package app.share3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.utils.RecycleItemExposeUtil;

public class ExposeAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final RecycleItemExposeUtil exposeUtil;

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        RecycleItemExposeUtil exposeUtil = this.exposeUtil;
        if (exposeUtil.exposeEnabled) {
            // getChildLayoutPosition returns -1 (RecyclerView.NO_POSITION) for a view with no
            // layout position, hence the check below.
            int pos = exposeUtil.recyclerView.getChildLayoutPosition(view);
            if (pos >= 0) {
                boolean[] exposedFlags = this.exposeUtil.exposedFlags;
                // Without this bounds check, a position past the end of the flags array would
                // throw.
                if (pos < exposedFlags.length) {
                    exposedFlags[pos] = false;
                }
            }

        }
    }

    public ExposeAttachListener(RecycleItemExposeUtil u) {
        this.exposeUtil = u;
    }
}

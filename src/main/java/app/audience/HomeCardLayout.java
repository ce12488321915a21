/*
 * Places one seat view for each position inside a FrameLayout, using absolute rectangles.
 * setItemView makes a seat view the first time a position is seen and reuses it after that. It
 * works out the rectangle from the slot adapter's layout mode and posts an AudienceSlotBinder to
 * the adapter's main handler. The binder receives a callback that sizes the view, positions it
 * through its top and start margins, and either adds it or updates it. setViewAdapter must come
 * before refreshItemView, because setItemView casts and reads the controller.
 */
package app.audience;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.media2.ResultCallback;
import app.vcall.AudienceSlotAdapter;
import app.vcall.AudienceSlotBinder;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.util.HashMap;

public class HomeCardLayout extends FrameLayout implements SpeakingListController.Host {

    public SpeakingListController viewAdapter;
    /**
     * Position to seat view; an entry is made only once for each position and kept for reuse.
     */
    public final HashMap<Integer, View> itemViews = new HashMap<>();
    public int currentPosition = -1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomeCardLayout(@NonNull Context context) {
        super(context);
    }

    private void setItemView(final int position) {
        View itemView = itemViews.get(position);
        // Decides, inside the callback, between adding a new child and only updating an existing
        // child's params.
        final boolean isNew = itemView == null;
        if (itemView == null) {
            itemView = new BeamSeatView(getContext());
            itemViews.put(position, itemView);
        }

        // The controller must be an AudienceSlotAdapter, or this cast throws.
        AudienceSlotAdapter slotAdapter = (AudienceSlotAdapter) this.viewAdapter;
        Rect bounds = new Rect();
        // Without a layout the item keeps an empty rect.
        AudienceSlotAdapter.LayoutProvider layoutProvider = slotAdapter.layoutProvider;
        Rect bounds2 = layoutProvider != null
                ? Beam9DimensUtils.getItemRect(layoutProvider.getLayout().mode, position) : bounds;

        SpeakingListController viewAdapter = this.viewAdapter;
        final View itemView2 = itemView;
        final Rect bounds3 = bounds2;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int requestId, Object arg) {
                View itemView = (View) arg;
                // Existing params are resized in place; a view without params gets new ones at the
                // rectangle's size.
                LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(bounds3.width(), bounds3.height());
                } else {
                    lp.height = bounds3.height();
                    lp.width = bounds3.width();
                }

                // In a FrameLayout the rectangle's top and left become margins, which offset the
                // view from the top-start corner.
                lp.topMargin = bounds3.top;
                lp.setMarginStart(bounds3.left);

                // A new view is added at child index equal to its position; any exception from
                // adding or updating is printed and swallowed.
                try {
                    if (isNew)
                        addView(itemView, position, lp);
                    else {
                        itemView.setLayoutParams(lp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AudienceSlotAdapter adapter = (AudienceSlotAdapter) viewAdapter;
        // The binder runs later on the adapter's main handler and receives the view, position,
        // rectangle, this position's item and the layout callback.
        EmojiPreviewQueue anim = adapter.items.get(position);
        adapter.mainHandler.post(new AudienceSlotBinder(adapter, (BeamSeatView) itemView2, position, bounds3, anim, callback));
    }

    public void setViewAdapter(SpeakingListController viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Gives the controller a reference back to this layout as its Host.
        viewAdapter.host = this;

    }

    public static void refreshItemView(HomeCardLayout layout, int position) {
        // Static entry point that rebuilds or repositions the view for one position.
        layout.setItemView(position);
    }

}

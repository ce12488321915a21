/*
 * Recycler holder that shows the View carried by a PanelItem inside its container.
 */
package app.live.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import app.live.panel2.PanelItem;

public class BannerViewHolder extends BaseRecyclerViewHolder<PanelItem> {

    public RelativeLayout container;

    public BannerViewHolder(View itemView, Context context) {
        super(itemView, context);
        container = itemView.findViewById(R.id.buh);
    }


    @Override
    public void bindData(int position) {
        // Clearing first means a rebind never stacks views.
        container.removeAllViews();
        if (data != null && data.view != null) {
            View childView = data.view;
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached from any previous holder first.
            ViewGroup parent = (ViewGroup) childView.getParent();
            if (parent != null) {
                parent.removeView(childView);
            }
            container.addView(childView);
        }
    }

    @Override
    public void onRecycle() {

    }
}

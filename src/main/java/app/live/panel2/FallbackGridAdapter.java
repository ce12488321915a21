/*
 * Recycler adapter that shows every row as a banner, whatever its view type: createItemViewHolder
 * inflates one fixed layout.
 */
package app.live.panel2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.live.view.BannerViewHolder;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

public class FallbackGridAdapter extends BaseRecyclerAdapter {
    public final GameCenterPopup host;

    public FallbackGridAdapter(GameCenterPopup host, Context context) {
        super(context);
        this.host = host;
    }
    @Override
    public BaseRecyclerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the host popup's current context, read from host.getContext() at
        // creation time, not the adapter's own context.
        return new BannerViewHolder(
                inflater.inflate(R.layout.bjo, parent, false), host.getContext());
    }
}

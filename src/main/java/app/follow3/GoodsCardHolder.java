package app.follow3;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Declares a ViewHolder type whose protected constructor passes a null item view.
 */
public class GoodsCardHolder extends RecyclerView.ViewHolder {
    protected GoodsCardHolder() {
        super(null);
    }
}

/*
 * Placeholder card: onCreateHolder returns null instead of a holder and onBindHolder does nothing,
 * so callers must accept a null holder.
 */
package homepage.cards;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.view.card.BaseCard;

public class EmptyCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType, Context context, String cacheKey) {
        return null;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holderTmp, int position, Context context, String cacheKey) {

    }
}

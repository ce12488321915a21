/*
 * Click handler for a GoldGameCard row. On each click it captures the game image as a bitmap and
 * passes it to the card's CardListener, along with the game item and the adapter position fixed at
 * construction. It then records the click for analytics.
 */
package homepage.cards;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GoldGameCard;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.main.GameItem;

import java.util.Objects;

public final class GoldGameClickListener implements View.OnClickListener {
    public final GoldGameCard card;
    public final GoldGameCard.CardHolder holder;
    public final GameItem item;
    public final int adapterPos;

    public GoldGameClickListener(GoldGameCard card, GoldGameCard.CardHolder holder, GameItem item, int adapterPos) {
        this.card = card;
        this.holder = holder;
        this.item = item;
        this.adapterPos = adapterPos;
    }

    @Override
    public final void onClick(View view) {
        BaseCard baseCard = card;
        Objects.requireNonNull(baseCard);
        // The capture is taken even when no listener is set.
        Bitmap capture = holder.imageView.getCapture();
        CardListener listener = baseCard.listener;
        if (listener != null) {
            listener.onItemCaptured(item, capture, adapterPos);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

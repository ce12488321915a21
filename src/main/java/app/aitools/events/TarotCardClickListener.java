/*
 * Handles a tarot card pick from the panel adapter. It looks up the card at the chosen position
 * and passes it to the presenter. When the live room view is ready, it also reports a stats event
 * whose JSON parameters carry the card id. Both kind branches take the same steps and differ only
 * in the encoded bytes used for the JSON key.
 */
package app.aitools.events;

import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotCardPanelAdapter;

import app.payload.TarotCardItem;
import app.payload.TarotCardList;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StatsReporter;
import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.live.view2.LiveRoomView;

public final class TarotCardClickListener implements TarotCardPanelAdapter.CardSelectListener {
   public final TarotCardList cardList;
   public final AIToolsPresenter presenter;
   /**
    * Selects the key encoding in onCardSelected: 0 uses one byte pair, and any other value uses
    * the other.
    */
   public final int kind;

   public TarotCardClickListener(AIToolsPresenter presenter, TarotCardList cardList, int kind) {
      this.kind = kind;
      this.presenter = presenter;
      this.cardList = cardList;
   }

   @Override
   public final void onCardSelected(int position) {
      switch (this.kind) {
         case 0: {
            AIToolsPresenter presenter = this.presenter;
            TarotCardList cardList = this.cardList;

            Objects.requireNonNull(presenter);
            // The position indexes cardList.cards directly, so it must lie within the list's
            // bounds; a null entry ends the handling.
            TarotCardItem item = cardList.cards.get(position);
            if (item != null) {
               presenter.handleCardClick(item);
               LiveRoomView roomView = presenter.host;
               // The report is skipped when the presenter has no host view or the view is not
               // ready, but the click has still been handled.
               if (roomView != null && roomView.isReady()) {
                  // A JSONException only drops the report, because the card was handed to the
                  // presenter before the try.
                  try {
                     JSONObject params = new JSONObject();
                     XorCodec codec = CryptoTables.tableL;
                     params.put(codec.decode(new byte[0], new byte[]{-42, 69}), item.cardId);
                     // The event label appends the one-based position, so position 0 is reported
                     // as 1.
                     StatsReporter.report(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]) + (position + 1), codec.decode(new byte[0], new byte[0]), params.toString());
                  } catch (JSONException ignored) {
                  }
               }
            }
            break;
         }
         default: {
            AIToolsPresenter presenter = this.presenter;
            TarotCardList cardList = this.cardList;

            Objects.requireNonNull(presenter);
            TarotCardItem item = cardList.cards.get(position);
            if (item == null) {
               return;
            }

            presenter.handleCardClick(item);
            LiveRoomView roomView = presenter.host;
            if (roomView != null && roomView.isReady()) {
               try {
                  JSONObject params = new JSONObject();
                  XorCodec codec = CryptoTables.tableL;
                  params.put(codec.decode(new byte[0], new byte[]{-95, -92}), item.cardId);
                  StatsReporter.report(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]) + (position + 1), codec.decode(new byte[0], new byte[0]), params.toString());
               } catch (JSONException ignored) {
               }
            }
         }
      }

   }
}

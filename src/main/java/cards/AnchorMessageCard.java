package cards;

import com.beldetia.homepage.view.card.BaseCard;

/** The card for CARD_ANCHOR_PERSONAL_MSG entries; it adds nothing to BaseCard's hooks. */
public class AnchorMessageCard extends BaseCard {
}

package cards;

import com.beldetia.homepage.view.card.BaseCard;

/** The card for CARD_ANCHOR_PERSONAL_TAG entries; it adds nothing to BaseCard's hooks. */
public class AnchorTagCard extends BaseCard {
}

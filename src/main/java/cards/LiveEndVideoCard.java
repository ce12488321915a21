package cards;

import com.beldetia.homepage.view.card.VideoCard;

/** A video shown after a live has ended: the entry's first item shown and opened as a video card does. */
public class LiveEndVideoCard extends VideoCard {
}

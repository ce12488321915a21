package egg;

import java.util.ArrayList;

import app.gift.data.GiftParams;

/** The parameters of an egg gift's animation: its eggs, the text shadow colour and the head background flag. */
public class EggGiftParams extends GiftParams {
    public ArrayList<EggItem> eggItems = new ArrayList<>();
    public String textShadowColor;
    public String showHeadBg;
}

/*
 * Gift parameters extended with an icon, a name and GiftItem entries.
 */
package gift.animation;

import app.gift.data.GiftParams;

import java.util.List;

public class GiftConfig extends GiftParams {
    public String icon;
    public String name;
    public List<GiftItem> items;
}

/*
 * Extends the base send context with the sent Product (giftInfo2) and a retained flag.
 */
package gift.send;

import app.data.Product;

public class GiftSendContext extends app.model22.GiftSendContext {
    public Product giftInfo2;
    public boolean retained;
}

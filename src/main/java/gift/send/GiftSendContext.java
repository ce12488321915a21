package gift.send;

import app.data.Product;
import app.model22.BaseGiftSendContext;

public class GiftSendContext extends BaseGiftSendContext {
    public Product giftInfo2;
    public boolean retained;
}

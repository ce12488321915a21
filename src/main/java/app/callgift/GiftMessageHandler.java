package app.callgift;

import com.misatec.component.gift.ChatCallGiftComponent;

/** Hands the gift messages of a call to the call's gift component, which queues their animations. */
public class GiftMessageHandler {
    public final ChatCallGiftComponent component;

    public GiftMessageHandler(ChatCallGiftComponent component) {
        this.component = component;
    }
}

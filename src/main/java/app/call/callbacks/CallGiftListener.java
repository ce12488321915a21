/*
 * Gift item callback that only holds a reference to the call chat fragment and defines no methods
 * of its own.
 */
package app.call.callbacks;

import com.misatec.component.gift.GiftContract;
import com.misatec.fragment.CallChatFragment;

public class CallGiftListener implements GiftContract.Item {

    public final CallChatFragment fragment;

    public CallGiftListener(CallChatFragment fragment) {
        this.fragment = fragment;
    }
}

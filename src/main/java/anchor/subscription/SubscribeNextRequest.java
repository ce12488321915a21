/*
 * Bundles a user id with the next subscribe action so both can be passed on as one object.
 */
package anchor.subscription;

import com.beldetia.anchor.subscribe.AnchorSubscribeNextAction;

public class SubscribeNextRequest {

    public String userId;
    public AnchorSubscribeNextAction action;

    public SubscribeNextRequest(String userId, AnchorSubscribeNextAction action) {
        this.userId = userId;
        this.action = action;
    }
}

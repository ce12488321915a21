/*
 * Holds two lists of subscription user entries: the subscribers and the subscribed users.
 */
package anchor.subscription;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;

import java.util.List;

public class SubscriptionUserLists {
    public List<AnchorSubUserInfo> subscribers;
    public List<AnchorSubUserInfo> subscribedUsers;

    /**
     * Both lists are stored by reference, so later changes the caller makes to them show through
     * these fields.
     */
    public SubscriptionUserLists(String headerUrl, List<AnchorSubUserInfo> subscribers, List<AnchorSubUserInfo> subscribedUsers) {
        this.subscribers = subscribers;
        this.subscribedUsers = subscribedUsers;
    }

}

/*
 * Holds one customer service entry: its id, whether it is enabled, and its
 * ChatCustomerServiceType. All three are set in the constructor and remain publicly mutable.
 */
package chat.service;

import com.beldetia.common.chatmanager.ChatCustomerServiceType;

public class CustomerServiceInfo {
    public int serviceId;
    public boolean enabled;
    public ChatCustomerServiceType serviceType;

    public CustomerServiceInfo(int serviceId, boolean enabled, ChatCustomerServiceType serviceType) {
        this.serviceId = serviceId;
        this.enabled = enabled;
        this.serviceType = serviceType;
    }
}

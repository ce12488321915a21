/*
 * A queue item for a customer-service letter. The constructor stores the service type and tag
 * index, fixes rank at -13 and priority at 2, and sets userId from a byte array combined with a
 * repeating key by XOR.
 */
package app.letter;

import com.beldetia.common.chatmanager.ChatCustomerServiceType;

import java.nio.charset.StandardCharsets;

import data.model2.QueueItem;

/**
 * 客服信件
 */
public class CustomerServiceLetter extends QueueItem {
    public ChatCustomerServiceType serviceType;

    public CustomerServiceLetter(ChatCustomerServiceType type, int tagIndex) {
        super();
        this.serviceType = type;

        byte[] data = {};
        byte[] key = {(byte)-107,(byte)-37};
        int dl = data.length;
        int kl = key.length;
        int m =0,n=0;
        // Each data byte is XORed with the key byte at the same position, and the key index wraps
        // to 0 once it passes the key's end.
        for(m=0;m<dl;m++)
        {
            if(n >= kl){ n=0;}
            data[m] ^= key[n];
            n++;
        }
        String value = new String(data, StandardCharsets.UTF_8);

        userInfo.userId = value;
        userInfo.rank = -13;
        priority = 2;
        userInfo.tagIndex = tagIndex;
    }
}

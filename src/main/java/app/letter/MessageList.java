/*
 * A queue item that holds a list of MessageItem entries. The constructor fixes rank at -14 and
 * priority at 10002, and sets userId from a byte array XORed against a repeating key.
 */
package app.letter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import data.model2.QueueItem;

//消息列表
public class MessageList extends QueueItem {
    /**
     * Stays null until a caller assigns a list.
     */
    public ArrayList<MessageItem> items;

    public MessageList(){
        super();

        byte[] data = {};
        byte[] key = {(byte)34,(byte)-14};
        int dl = data.length;
        int kl = key.length;
        int m =0,n=0;
        for(m=0;m<dl;m++)
        {
            if(n >= kl){ n=0;}
            data[m] ^= key[n];
            n++;
        }

        String value = new String(data, StandardCharsets.UTF_8);

        userInfo.userId = value;
        userInfo.rank = -14;
        priority = 10002;
    }
}

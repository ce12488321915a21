/*
 * A queue item for a system notice. The constructor stores kind and picks the rank from it, fixes
 * priority at 100002, and sets userId from a byte array XORed against a repeating key.
 */
package app.letter;

import java.nio.charset.StandardCharsets;

import data.model2.QueueItem;

/**
 * 系统消息，提示
 */
public class SystemLetter extends QueueItem {
    public int kind;
    public String body;
    public SystemLetter(int kind) {
        super();

        byte[] data = {(byte)36,(byte)-86};
        byte[] key = {(byte)9,(byte)-97};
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
        // Kind 1 gets rank -10, and every other value gets rank -7.
        userInfo.rank = kind == 1 ? -10 : -7;
        priority = 100002;
        this.kind = kind;
    }
}

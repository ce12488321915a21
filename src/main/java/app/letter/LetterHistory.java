/*
 * A queue item that holds a list of history entries. Its constructor fixes rank at -6 and priority
 * at 10001, and sets userId from a byte array XORed against a repeating two-byte key.
 */
package app.letter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import data.model2.QueueItem;

public class LetterHistory extends QueueItem {
    //记录历史信件
    public ArrayList<ServiceConfig> entries;

    public LetterHistory(){
        super();

        byte[] data = {(byte)94,(byte)-60};
        byte[] key = {(byte)115,(byte)-16};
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
        userInfo.rank = -6;
        priority = 10001;
    }
}

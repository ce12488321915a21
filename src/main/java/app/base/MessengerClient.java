/*
 * Base client that receives replies through a Messenger whose Handler runs on the main looper.
 * Each reply's Bundle carries an int under a key string that is built at runtime by XOR-ing bytes
 * with a cycling two-byte key, and that int becomes resultCode. A code of 1001 marks the
 * connection as succeeded and notifies the listener if one is set. The service URI is built the
 * same way once, in the static initializer, before any instance exists.
 */
package app.base;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.nio.charset.StandardCharsets;

public abstract class MessengerClient<R extends MessengerClient> {

    /**
     * Optional; when it is null a successful reply still sets the flag but notifies no one.
     */
    public ConnectionListener listener;
    public boolean autoReconnect = true;
    /**
     * Holds the code from the last reply that carried a Bundle, and stays -2 until such a reply
     * arrives.
     */
    public int resultCode = -2;
    public boolean connectionSucceeded = false;
    /**
     * Passing this Messenger to the other side lets it send replies here; the main-looper Handler
     * means the fields above are written on the main thread.
     */
    public Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Bundle bundle = message.getData();
            // A reply without data leaves resultCode and the success flag as they were.
            if (bundle == null) {
                Uri uri = MessengerClient.serviceUri;
                byte[] data = {};
                byte[] key = {97, -112};
                int i = 0;
                int j = 0;
                while (i < 32) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(data, StandardCharsets.UTF_8);
                return;
            } else {
                byte[] data = {};
                byte[] key = {75, 65};
                int i = 0;
                int j = 0;
                while (i < 11) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                // Each reply with data overwrites resultCode, even when the code is not 1001, but
                // connectionSucceeded is only ever set to true here and never back to false.
                MessengerClient.this.resultCode = bundle.getInt(new String(data, StandardCharsets.UTF_8));
                if (MessengerClient.this.resultCode == 1001) {
                    MessengerClient.this.connectionSucceeded = true;
                    if (MessengerClient.this.listener != null) {
                        MessengerClient.this.listener.onConnectionSucceed();
                    }
                }
            }
        }
    });

    /**
     * Parsed once at class load from bytes XOR-ed against a cycling two-byte key.
     */
    public static final Uri serviceUri;

    static {
        byte[] data = {};
        byte[] key = {-6, -127};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        serviceUri = Uri.parse(new String(data, StandardCharsets.UTF_8));
    }
}

/*
 * Stores a ChatFragment with an index and a string value as a ParamCallback, and defines no
 * behaviour of its own.
 */
package app.livechat;

import app.navigation.ParamCallback;

public class ParamClickCallback implements ParamCallback {
    public final int index;
    public final String value;
    public final ChatFragment chatFragment;


    public ParamClickCallback(ChatFragment chatFragment, int index, String value) {
        this.chatFragment = chatFragment;
        this.index = index;
        this.value = value;
    }
}

package giftcontext;

import android.content.Context;

import app.gift.animation3.GiftContextHolder;
import app.support2.Preferences;

/**
 * The room a gift animation plays in: the app's settings (whether gift sounds play) and whether
 * the gift message names its receiver.
 */
public class DefaultGiftContext implements GiftContextHolder {

    public static class Room {
        public final Preferences settings;

        public Room(Preferences settings) {
            this.settings = settings;
        }
    }

    public final Room room;
    public boolean hasReceiver;

    public DefaultGiftContext(Context context, boolean hasReceiver) {
        this.room = new Room(Preferences.getInstance(context));
        this.hasReceiver = hasReceiver;
    }

    public boolean getMessageOption() {
        return hasReceiver;
    }
}

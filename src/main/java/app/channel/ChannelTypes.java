package app.channel;

// A home channel is keyed by its type number; a channel of a family adds its own part after the
// family's number and a '_'.
public class ChannelTypes {

    public static boolean isType(String channelKey, int type) {
        return String.valueOf(type).equals(channelKey);
    }

    public static boolean isTypeFamily(String channelKey, int type) {
        return isType(channelKey, type) || (channelKey != null && channelKey.startsWith(type + "_"));
    }
}

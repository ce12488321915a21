package com.beldetia.live.boost.uplive;

/** The rows of the boost dialog's message list: the host's own feed, the users' feeds and the end mark. */
public class SelviTecMessageAdapter {

    /** The boost controller of the room; a feed row's click boosts that feed's author. */
    public BoostController mBoostController;

    public enum Type {
        MY,
        USER,
        LAST
    }

    /** One row: the data it shows and the kind of row it is. */
    public static class Entry {
        public final Object data;
        public final Type type;

        public Entry(Object data, Type type) {
            this.data = data;
            this.type = type;
        }
    }
}

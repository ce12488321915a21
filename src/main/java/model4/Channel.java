/*
 * Models a channel with an id, its page entries and a selection flag, whose identity is the id
 * alone. equals and hashCode ignore items and selected, so channels with the same id count as one
 * key in sets and maps whatever their contents.
 */
package model4;

import android.text.TextUtils;

import app.cache4.PageEntry;
import app.util.CryptoTables;
import app.crypto.XorCodec;

import java.util.ArrayList;
import java.util.List;

public class Channel {

    public String id;
    public List<PageEntry> items = new ArrayList<>();
    public boolean selected;

    static {
        XorCodec codec = CryptoTables.CHANNEL_CODEC;
        codec.decode(new byte[]{-73}, new byte[]{-121, 77});
        codec.decode(new byte[]{14}, new byte[]{});
        codec.decode(new byte[]{-65}, new byte[]{-119, 63});
        codec.decode(new byte[]{-44}, new byte[]{-20, -20});
        codec.decode(new byte[]{110}, new byte[]{87, 92});
        codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof Channel)) {
            return false;
        }

        return this.id.equals(((Channel) object).id);
    }

    @Override
    public int hashCode() {
        // A null or empty id hashes to 0, the same value as the String hash of "".
        return TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode();
    }
}

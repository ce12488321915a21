/*
 * Holds a static, id-keyed registry of GiftItem entries that other code can look up by id. The
 * static initializer fills the map once at class load, pairing each id with a drawable, a string
 * resource and texts produced by CryptoTables.stringCodec.decode. Some entries use a literal empty
 * title, and id 103 has both title and hint empty; id 107 is the only one built with the
 * six-argument constructor that sets a subtitle. Because HashMap.put replaces on a duplicate key,
 * a repeated id would keep only its last entry.
 */
package app.share3;

import com.plusme.live.R;

import java.util.HashMap;

import app.util.CryptoTables;

/**
 * 条目列表, id 唯一
 */
public class GiftTable {
    /**
     * Mutable and unsynchronized; each key equals the id passed to its GiftItem, so
     * gifts.get(id).id == id for every entry put here. HashMap keeps no insertion order, so
     * iterating it does not follow the order of the lines below.
     */
    public static HashMap<Integer, GiftItem> gifts = new HashMap<>();
    static {
        // Each decode call takes two byte arrays and its result becomes the title or hint; the
        // order of the puts has no effect on lookups.
        gifts.put(100, new GiftItem(100, R.drawable.gqs, R.string.cgn, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(101, new GiftItem(101, R.drawable.grr, R.string.kef, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(105, new GiftItem(105, R.drawable.grp, R.string.jih, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(106, new GiftItem(106, R.drawable.gri, R.string.dvh, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(107, new GiftItem(107, R.drawable.gro, R.string.jib, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(108, new GiftItem(108, R.drawable.grj, R.string.dxy, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(109, new GiftItem(109, R.drawable.grk, R.string.gag, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(110, new GiftItem(110, R.drawable.grl, R.string.hec, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(111, new GiftItem(111, R.drawable.gru, R.string.kyg, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(112, new GiftItem(112, R.drawable.grt, R.string.kwx, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(113, new GiftItem(113, R.drawable.grg, R.string.kvj, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));

        gifts.put(104, new GiftItem(104, R.drawable.eel, R.string.epz, CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        // From here on the title is the literal empty string rather than a decoded one, for ids
        // 114, 118, 119, 120, 116 and 121.
        gifts.put(114, new GiftItem(114, R.drawable.eud, R.string.deh, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));

        gifts.put(118, new GiftItem(118, R.drawable.fhm, R.string.cat, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(119, new GiftItem(119, R.drawable.grd, R.string.gzx, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(120, new GiftItem(120, R.drawable.gre, R.string.jcu, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));

        // The only entry whose title and hint are both plain empty strings.
        gifts.put(103, new GiftItem(103, R.drawable.gqw, R.string.jbs, "", ""));
        gifts.put(116, new GiftItem(116, R.drawable.grm, R.string.iqm, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));
        gifts.put(121, new GiftItem(121, R.drawable.ent, R.string.dzv, "", CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})));

    }

    /**
     * Plain mutable record: the two resource ids point into R, title, subtitle and hint are
     * display texts, and isNew, isHot and checked are flags that both argument constructors leave
     * false.
     */
    public static class GiftItem {
        public int id;
        /**
         * icon 资源
         */
        public int iconResId;
        /**
         * 名称资源
         */
        public int nameResId;
        public String title;
        public String subtitle;
        public String hint;

        public boolean isNew;
        public boolean isHot;
        /** Whether the user picked this channel in a multi-select list. */
        public boolean checked;

        /**
         * Leaves every field at its default: ints 0, strings null, flags false; unlike the other
         * constructors, subtitle stays null rather than empty.
         */
        public GiftItem() {

        }

        /**
         * Sets subtitle to the empty string, so callers can read it without a null check.
         */
        public GiftItem(int id, int iconResId, int nameId, String title, String hint) {
            this.id = id;
            this.iconResId = iconResId;
            this.nameResId = nameId;
            this.title = title;
            this.subtitle = "";
            this.hint = hint;
        }

        public GiftItem(int id, int iconResId, int nameId, String title, String subtitle, String hint) {
            this.id = id;
            this.iconResId = iconResId;
            this.nameResId = nameId;
            this.title = title;
            this.subtitle = subtitle;
            this.hint = hint;
        }
    }

}

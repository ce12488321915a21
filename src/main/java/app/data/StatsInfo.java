/*
 * Numeric stats record that is parsed from JSON and printed as labeled text. Both parsing and
 * printing take their keys and labels from the Logger2 decoder, except seasonId, which is read
 * under its literal name.
 */
package app.data;

import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.Strings;

public class StatsInfo {

    public int code;
    public int type;
    public int level;
    public int count;
    public long startTime;
    public long endTime;
    public long size;
    /** The season a gift belongs to; a free gift of a season is charged. */
    public String seasonId;

    /**
     * j must not be null. Missing numeric keys give 0, and a missing seasonId gives "". size is
     * never read here, so it stays 0 on parsed objects.
     */
    public static StatsInfo fromJson(JSONObject j) {
        StatsInfo c = new StatsInfo();
        Strings decoder = Logger2.decoder;
        c.code = j.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        c.type = j.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        c.level = j.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        c.count = j.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        c.startTime = j.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        c.endTime = j.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        c.seasonId = j.optString("seasonId");
        return c;
    }

    /**
     * Prints size but not seasonId, so two records that differ only by season produce the same
     * string.
     */
    @Override
    public String toString() {
        Strings decoder = Logger2.decoder;
        return decoder.decode(new byte[]{}, new byte[]{})
                + code
                + decoder.decode(new byte[]{}, new byte[]{})
                + type
                + decoder.decode(new byte[]{}, new byte[]{})
                + level
                + decoder.decode(new byte[]{}, new byte[]{})
                + count
                + decoder.decode(new byte[]{}, new byte[]{})
                + startTime
                + decoder.decode(new byte[]{}, new byte[]{})
                + endTime
                + decoder.decode(new byte[]{}, new byte[]{})
                + size
                + '}';
    }
}

/*
 * Builds a reporting target from cached data and sends expose, click and close events through
 * StatsReporter. find reads a String id from the singleton ResourceManager cache. It then derives
 * a lookup key from the suffix of pre_key and pulls a position index out of the JSON hint on the
 * first condition of that key. Each report method forwards the target's id, position and channel
 * along with two fixed event codes.
 */
package app.report;

import androidx.core.util.Pair;

import app.condition.StatusCondition;
import app.condition.Token;
import app.util.CryptoTables;
import app.util.StatsReporter;

import media.loader.ResourceManager;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportTarget {

    public int position;
    public int channel;
    public String adId;

    static {
        // decoded value is not used
        byte[] unusedBytes = {};
        byte[] unusedMask = {77, 35};
        for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
            if (k >= unusedMask.length) {
                k = 0;
            }
            unusedBytes[i] ^= unusedMask[k];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }


    /**
     * Returns null unless all three steps succeed: the cache holds a String under pre_key, one of
     * the two suffix rules yields a key, and the hint yields an index. ch is stored unchanged.
     */
    public static ReportTarget find(String pre_key, int ch) {
        ResourceManager manager = ResourceManager.SingletonHolder.INSTANCE;
        Object obj = ((Map) manager.cache.delegate).get(pre_key);
        if ((obj != null) && obj instanceof String) {
            String value = (String) obj;
            String key = null;

            // For the first suffix, the key is the text before that suffix's first occurrence plus
            // a replacement suffix. For the second suffix, pre_key is used as it is.
            if (pre_key.endsWith(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}))) {
                key = pre_key.substring(0, pre_key.indexOf(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}))) + CryptoTables.tableD.decode(new byte[]{}, new byte[]{});
            } else if (pre_key.endsWith(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}))) {
                key = pre_key;
            }

            // A pre_key with any other ending produces no target.
            if (key == null) {
                return null;
            }

            List<Pair<Token, StatusCondition>> infos = manager.getPairs(key);
            int index = -1;
            if ((infos != null) && (infos.size() > 0)) {
                // Only the first pair is consulted. Its hint is a JSON object whose named field is
                // itself JSON text, and the index is an int field of that inner object.
                String hint = infos.get(0).second.hint;

                try {
                    JSONObject object = new JSONObject(hint);
                    String str1 = object.getString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
                    object = new JSONObject(str1);
                    index = object.getInt(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // -1 stays when there are no pairs or the hint fails to parse, and both cases give
            // null.
            if (index == -1) {
                return null;
            }

            ReportTarget report = new ReportTarget();
            report.adId = value;
            report.position = index;
            report.channel = ch;

            return report;
        }
        return null;
    }

    /**
     * Close sends codes 2 and 2, click sends 2 and 1, and expose sends 1 and 0. A null target is
     * ignored, so find's result can be passed straight in.
     */
    public static void reportClose(ReportTarget report) {
        if (report != null) {
            StatsReporter.reportEvent(report.adId, report.position, report.channel, 2, 2);
        }
    }

    public static void reportClick(ReportTarget report) {
        if (report != null) {
            StatsReporter.reportEvent(report.adId, report.position, report.channel, 2, 1);
        }
    }

    public static void reportExpose(ReportTarget report) {
        if (report != null) {
            StatsReporter.reportEvent(report.adId, report.position, report.channel, 1, 0);
        }
    }
}

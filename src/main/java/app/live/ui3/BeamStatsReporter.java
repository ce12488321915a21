/*
 * Builds and dispatches analytics records for beam features. reportRecord packs its twenty
 * arguments into a StatsReportTask and posts it to the secondary handler thread, so the caller
 * returns without building or sending the record. reportBeamConfig runs wholly on the calling
 * thread: it first remaps the nine-beam entry point, then fills a collect-only MetricsReporter
 * with one param per argument plus a fixed value, and sends it.
 */
package app.live.ui3;

import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.HandlerThreads;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

public class BeamStatsReporter {

    public static void reportRecord(String stage, int win, int total, int danmakuCount, long eventTimeMs, long reward,
                                    int code, String message, int source, int from, int giftId, int beamCount,
                                    int score, int seconds, int rank, long costMs, int amount, int levelId,
                                    boolean byAdmin, boolean reverse) {
        // The constructor's argument order differs from this method's parameter order: win comes
        // before stage, and rank and costMs come before beamCount. Any change to either signature
        // must keep this mapping aligned by hand.
        StatsReportTask task = new StatsReportTask(win, stage, eventTimeMs, total, danmakuCount, reward, code, message,
                source, from, giftId, rank, costMs, beamCount, score, seconds, amount, levelId, byAdmin, reverse);
        HandlerThreads.postSecondary(task);
    }

    public static void reportBeamConfig(String label, int resultCode, int topTab, String errorInfo, int qualityScore, int modeCode,
                                        int subTab, String requestTag, int selectedItemId, int entrypoint, int uid, int timeMs,
                                        boolean isBonus, Beam9DimensUtils.NineBeamMode nineBeamMode, boolean isLandscape) {
        // Nine-beam entry point is reported per mode and orientation
        if (entrypoint == 8) {
            if (nineBeamMode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                entrypoint = isLandscape ? 15 : 11;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                entrypoint = isLandscape ? 16 : 12;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                entrypoint = isLandscape ? 17 : 13;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                entrypoint = isLandscape ? 14 : 8;
            }
        }
        // Each param key is produced by CryptoTables.tableL.decode. The entrypoint put further
        // down uses the remapped value, not the caller's original.
        MetricsReporter stats = MetricsReporter.newCollectOnly(
                CryptoTables.tableL.decode(new byte[0], new byte[0]));
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), resultCode);
        // A null string is stored as an empty string, so these keys are present in every record.
        stats.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]), label != null ? label : "");
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), topTab);
        stats.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]), errorInfo != null ? errorInfo : "");
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), qualityScore);
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), modeCode);
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), subTab);
        stats.putString(CryptoTables.tableL.decode(new byte[0], new byte[0]), requestTag != null ? requestTag : "");
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), selectedItemId);
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), uid);
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), entrypoint);
        // A constant 2 is reported with every record, whatever the arguments.
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), 2);
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), timeMs);
        // isBonus is written as a byte rather than a boolean: 1 for true and 2 for false.
        stats.params.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), (byte) (isBonus ? 1 : 2));
        // The send happens synchronously on the caller's thread, unlike reportRecord, which hands
        // its work to HandlerThreads.
        stats.send();
    }
}

/*
 * Reports one connectivity check result along two paths. One is a text line built in a
 * StringBuilder from the five constructor values, the success flag and the elapsed time, then
 * passed to ViewUtils.appendAndSend. The other is a MetricsReporter record whose params map
 * receives the same values and is passed to f0_2.l. On both paths success is written as 1 and
 * failure as 2.
 */
package app.listeners;

import androidx.media3.common.f0_2;

import app.common.CommonHelper;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.util.ConnectivityChecker;

/**
 * 连接结果统计
 *
 */
public class StatsReporter implements ConnectivityChecker.ResultCallback
{
    public final String title;
    public final int code;
    public final int level;
    public final int index;
    public final String subtitle;

    /**
     * title and subtitle may be null. The record path replaces null with an empty string, while
     * the text path appends them as they are, which StringBuilder writes as null.
     */
    public StatsReporter(String title, int code, int level, int index, String subtitle)
    {
        this.title = title;
        this.code = code;
        this.level = level;
        this.index = index;
        this.subtitle = subtitle;
    }

    /**
     * Statistic
     *
     * @param success 连接结果
     * @param elapsed 连接时间
     */
    @Override
    public void onResult(boolean success, long elapsed)
    {
        // Every string between values and every params key comes from this decoder; the two paths
        // use separate decode calls.
        XorCodec xorCodec = CommonHelper.decoder;
        String suffix = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder()
                .append(xorCodec.decode(new byte[]{}, new byte[]{})).append(title)
                .append(xorCodec.decode(new byte[]{}, new byte[]{})).append(code)
                .append(xorCodec.decode(new byte[]{}, new byte[]{})).append(level)
                .append(xorCodec.decode(new byte[]{}, new byte[]{})).append(index)
                .append(xorCodec.decode(new byte[]{}, new byte[]{})).append(subtitle)
                .append(xorCodec.decode(new byte[]{}, new byte[]{}))
                .append(success ? 1 : 2)
                .append(xorCodec.decode(new byte[]{}, new byte[]{}));

        // The cast keeps only the low 32 bits of elapsed, so a value above Integer.MAX_VALUE wraps
        // negative; both paths use this int.
        int elapsedTime = (int) elapsed;
        ViewUtils.appendAndSend(builder, elapsedTime, suffix);

        MetricsReporter p5StatisticRecord =
                MetricsReporter.newSendOnly(xorCodec.decode(new byte[]{}, new byte[]{}));
        // putString gets an empty string for a null title, so the record never holds a null title.
        p5StatisticRecord.putString(xorCodec.decode(new byte[]{}, new byte[]{}),
                                    this.title == null ? "" : this.title);
        p5StatisticRecord.params.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.code);
        p5StatisticRecord.params.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.level);
        p5StatisticRecord.params.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.index);
        p5StatisticRecord.putString(xorCodec.decode(new byte[]{}, new byte[]{}),
                                    this.subtitle != null ? this.subtitle : "");
        p5StatisticRecord.params.put(xorCodec.decode(new byte[]{}, new byte[]{}), success ? 1 : 2);
        // The same elapsedTime used in the text line is passed here together with the params map
        // and the record.
        f0_2.l(elapsedTime, p5StatisticRecord.params, xorCodec.decode(new byte[]{}, new byte[]{}),
               p5StatisticRecord);
    }
}

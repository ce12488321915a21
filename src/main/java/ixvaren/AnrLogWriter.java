/*
 * Writes each ANR entry reported to this listener as its own JSON text file in the ANR directory.
 * The file name carries the local time of writing, and AnrFileTask later collects, sorts and zips
 * these .log files. Nothing is written when the JSON text is empty, when the directory path is
 * empty, or when the directory is missing and cannot be created.
 */
package ixvaren;

public class AnrLogWriter implements com.app.monitor.anr.AnrListener
{
    public final MonitorConfig config;
    public final android.app.Application application;

    public AnrLogWriter(final MonitorConfig c, final android.app.Application a)
    {
        this.config = c;
        this.application = a;
    }

    @Override
    public void writeLog(final int code, final org.json.JSONObject entry)
    {

        // entry must be non-null, because toString is called before any check.
        java.lang.String jsonStr = entry.toString();

        if (!android.text.TextUtils.isEmpty(jsonStr)) {

            java.lang.String rootDir = MonitorEnv.getAnrDir();
            boolean pathReady = (!android.text.TextUtils.isEmpty(rootDir));

            if (pathReady)
            {
                java.io.File storeDir = new java.io.File(rootDir);

                // An existing directory is used as is; otherwise mkdirs must succeed, or the entry
                // is dropped without notice.
                if (storeDir.exists() || storeDir.mkdirs())
                {
                    int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
                    // Calendar months start at 0, so 1 is added to give 1 to 12.
                    int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
                    int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);

                    int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
                    int minute = java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE);
                    int second = java.util.Calendar.getInstance().get(java.util.Calendar.SECOND);
                    int ms = java.util.Calendar.getInstance().get(java.util.Calendar.MILLISECOND);

                    // Each field is zero-padded to a fixed width, so names sort in time order. For
                    // example, hour 9, minute 7, second 3 and millisecond 45 give the time part
                    // _090703_045.
                    java.lang.String super_mv = java.lang.String.format(java.util.Locale.ENGLISH, "%04d%02d%02d_%02d%02d%02d_%03d", year, month, day, hour, minute, second, ms);
                    final java.lang.String prefix = "anr.";
                    final java.lang.String suffix = ".log";
                    // The anr. prefix and .log suffix are what AnrFileTask relies on: it collects
                    // .log files and, once zipped, classifies the result by the anr. prefix.
                    java.lang.String fileName = prefix + super_mv + suffix;

                    java.lang.String filePath = rootDir + "/" + fileName;

                    LogFileUtils.writeText(filePath, jsonStr, false);
                }
            }
        }
    }
}

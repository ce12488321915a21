/*
 * One FilenameFilter class with four behaviours picked by filterKind and exposed as four shared
 * constants. Kinds 0 and 1 match names of a prefix, digits and ".json". Kind 2 delegates to
 * CrashlyticsReportPersistence, and any other kind tests a prefix from StorageUtils.
 */
package app.filter;

import com.facebook.internal.instrument.InstrumentUtility;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import app.audio2.StorageUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    public final int filterKind;

    public static final FileNameFilter INSTRUMENT_FILTER = new FileNameFilter(0);
    public static final FileNameFilter ERROR_REPORT_FILTER = new FileNameFilter(1);
    public static final FileNameFilter CRASHLYTICS_FILTER = new FileNameFilter(2);
    public static final FileNameFilter PREFIX_FILTER = new FileNameFilter(3);

    public FileNameFilter(int kind) {
        this.filterKind = kind;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (filterKind) {
            case 0:
                return name.matches(String.format("^(%s|%s|%s)[0-9]+.json$", InstrumentUtility.CRASH_REPORT_PREFIX,
                        InstrumentUtility.CRASH_SHIELD_PREFIX, InstrumentUtility.THREAD_CHECK_PREFIX));
            case 1:
                // Accepts "error_log_17.json"; "error_log_.json" is rejected because [0-9]+ needs
                // at least one digit.
                return name.matches(String.format("^%s[0-9]+.json$", "error_log_"));
            case 2:
                return CrashlyticsReportPersistence.b(dir, name);
            default:
                // Any filterKind other than 0, 1 or 2 lands here, not only 3.
                return name.startsWith(StorageUtils.secondKey);
        }
    }
}

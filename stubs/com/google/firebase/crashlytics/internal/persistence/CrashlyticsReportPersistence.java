/*
 * Stand-in for Crashlytics' report store; b() is its file filter (named so by R8 in the calling
 * code): the stored event files.
 */
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {

    private static final String EVENT_FILE_PREFIX = "event";

    private CrashlyticsReportPersistence() {
    }

    public static boolean b(File dir, String name) {
        return name.startsWith(EVENT_FILE_PREFIX);
    }
}

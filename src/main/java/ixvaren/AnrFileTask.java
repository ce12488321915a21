/*
 * Runs once on a worker thread. It runs the given callback, starts the native ANR monitor on the
 * main thread when enabled, and then waits about 15 seconds before doing housekeeping. It then
 * handles three log sources in turn: slow-message logs, ANR logs and native crash output, each
 * only when LogFileUtils.isStale reports it due for config.startTime. Within a source, files are
 * sorted newest first, trimmed to a cap, zipped into the shared zip directory and deleted once
 * zipped, and then a marker is touched. Finally the zip directory is trimmed to four zips of each
 * kind, and when upload is on, each ANR zip is parsed back into AnrInfo and queued on the upload
 * thread, or deleted if it cannot be read.
 */
package ixvaren;
import com.telriren.mobrisk.debug.DebugLog;

public class AnrFileTask implements java.lang.Runnable
{
    public final DebugLog reporter;
    public final MonitorConfig config;
    public final java.lang.Runnable onComplete;
    public final com.app.monitor.anr.AnrListener listener;

    public AnrFileTask(final MonitorConfig c, final java.lang.Runnable t, final com.app.monitor.anr.AnrListener l, final DebugLog d)
    {
        this.config = c;
        this.onComplete = t;
        this.listener = l;
        this.reporter = d;
    }

    @Override
    public void run()
    {
        // The callback runs first, on this worker thread, before the monitor is started and before
        // any waiting.
        this.onComplete.run();

        if (this.config.enabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                // The listener is set before the start is posted, so ANR entries from the native
                // monitor reach the file writer.
                com.app.monitor.anr.APPIxvaRen.setAnrListener(this.listener);

                // The start is posted to the main looper with a 100 ms delay, so it runs on the
                // main thread while this task carries on.
                android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

                handler.postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run()
                    {
                        int code = com.app.monitor.anr.APPIxvaRen.startIxvaRen();

                        // Any nonzero code counts as failure and is kept in the log file together
                        // with the code.
                        if (0 != code)
                        {
                            LogFileUtils.reserve("APPM", "startIxvaRen failed! " + code);
                        }
                    }
                }, 100);
            }
        }

        // Fifteen one-second sleeps give roughly a 15-second wait. An interrupt only cuts the
        // current sleep short, and the loop then carries on with the rest.
        int timeoutMs = 1000;

        for (int msPassed = 0; msPassed < (15 * timeoutMs); msPassed += timeoutMs) {

            try {
                Thread.sleep(timeoutMs);
            } catch (java.lang.InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Kind 1 is the slow-message source. The due check is keyed on config.startTime, and
        // marker 1 is touched below only after a zip has been made.
        boolean hasMerge = LogFileUtils.isStale(1, this.config.startTime);

        java.lang.String slowZip = null;

        if (hasMerge) {

            java.lang.String dirPath = MonitorEnv.getSlowDir();
            boolean validDir = (!android.text.TextUtils.isEmpty(dirPath));

            java.lang.String zipPath = null;

            if (validDir) {

                java.util.ArrayList<java.io.File> collected = new java.util.ArrayList<java.io.File>();
                // Only .log files are collected, and the code treats a result of 0 as a usable
                // listing.
                int filterResult = LogFileUtils.collectFiles(dirPath, new java.lang.String[]{"log"}, collected);

                boolean hasFiles = (0 == filterResult && !collected.isEmpty());
                java.util.ArrayList<java.io.File> sortedFiles;

                if (hasFiles) {
                    sortedFiles = new java.util.ArrayList<java.io.File>();

                    // newest files first
                    for (int i = 0; i < collected.size(); i++) {
                        java.io.File f = collected.get(i);
                        // This is an insertion sort on lastModified: each file goes before the
                        // first entry it is strictly newer than, so files with equal times keep
                        // their collected order. For example, times 5, 9, 7 become 9, 7, 5.
                        long ts = f.lastModified();
                        boolean inserted = false;

                        for (int j = 0; j < sortedFiles.size(); j++) {

                            long compare = sortedFiles.get(j).lastModified();
                            if (ts > compare) {
                                sortedFiles.add(j, f);
                                inserted = true;
                                break;
                            }
                        }

                        if (!inserted) {
                            sortedFiles.add(f);
                        }
                    }

                    // There is a cap of 16. Because the list is newest first, removing from the
                    // tail deletes the oldest logs without zipping them, and deleteOnExit is used
                    // when an immediate delete fails.
                    while (sortedFiles.size() > 16) {

                        int idx = sortedFiles.size() - 1;
                        java.io.File f = sortedFiles.remove(idx);
                        boolean removed = f.delete();

                        if (!removed) {
                            f.deleteOnExit();
                        }
                    }

                    java.lang.String baseZipPath = MonitorEnv.getZipDir();
                    long ns = System.currentTimeMillis();

                    // The name follows the pattern slow.<versionCode>.<millis>.zip, and the slow.
                    // prefix is what the final sweep uses to classify it.
                    zipPath = baseZipPath + "/slow." + MonitorEnv.versionCode + "." + ns + ".zip";

                    // All kept files go into one zip. On success the sources are removed, so the
                    // next run does not zip them again.
                    boolean zipped = LogFileUtils.zipFiles(zipPath, sortedFiles);

                    boolean result = zipped;
                    if (result) {
                        while (!sortedFiles.isEmpty()) {

                            java.io.File f = sortedFiles.remove(0);

                            boolean removed = f.delete();

                            if (!removed) {
                                f.deleteOnExit();
                            }
                        }
                    } else {
                        // When zipping fails the logs stay in place for a later run, and the
                        // marker below is not touched.
                        zipPath = null;
                    }
                }
            }

            slowZip = zipPath;

            if (!android.text.TextUtils.isEmpty(slowZip)) {
                // The marker is touched only when a zip was actually made.
                LogFileUtils.touchMarker(1);
            }
        }

        // Kind 2 is the ANR source, whose .log files come from AnrLogWriter.
        boolean hasAnr = LogFileUtils.isStale(2, this.config.startTime);
        boolean hasReloadFirst = false;

        java.lang.String anrDir = null;

        if (hasAnr) {

            anrDir = MonitorEnv.getAnrDir();

            if (!android.text.TextUtils.isEmpty(anrDir)) {

                java.util.ArrayList<java.io.File> collected = new java.util.ArrayList<java.io.File>();

                if (0 == LogFileUtils.collectFiles(anrDir, new java.lang.String[]{"log"}, collected)) {
                    if (!collected.isEmpty())
                    {
                        java.util.ArrayList<java.io.File> sortedFiles = new java.util.ArrayList<java.io.File>();
                        int count = collected.size();

                        for (int x = 0; x < count; x++) {
                            java.io.File f = collected.get(x);
                            long ts = f.lastModified();
                            boolean inserted = false;

                            for (int y = 0; y < sortedFiles.size(); y++) {

                                long compare = sortedFiles.get(y).lastModified();

                                if (ts > compare) {
                                    sortedFiles.add(y, f);
                                    inserted = true;
                                    break;
                                }
                            }

                            if (!inserted) {
                                sortedFiles.add(f);
                            }
                        }

                        // The same cap of 16 applies, again removing the oldest files from the
                        // tail.
                        while (sortedFiles.size() > 16) {

                            java.io.File f = sortedFiles.remove(sortedFiles.size() - 1);
                            boolean removed = f.delete();

                            if (!removed) {
                                f.deleteOnExit();
                            }
                        }

                        // each ANR log gets its own zip, written to a temp file first
                        for (int j = 0; j < sortedFiles.size(); j++) {
                            java.io.File f = sortedFiles.get(j);

                            java.lang.String fileName = f.getName();

                            boolean zipResult = false;
                            java.lang.String zipBase = MonitorEnv.getZipDir();

                            // One temp path is shared by every file, so each finished zip must be
                            // renamed away before the next file reuses the path.
                            java.lang.String zipTemp = zipBase + "/anr.zip.temp";

                            if (!android.text.TextUtils.isEmpty(zipTemp) && f.exists() && f.isFile()) {

                                java.io.File tmpFile = new java.io.File(zipTemp);

                                // The step goes ahead when no temp file exists, when the path is
                                // not a regular file, or when a leftover temp file was deleted.
                                if (!tmpFile.exists() || !tmpFile.isFile() || tmpFile.delete()) {

                                    ZipWriter writer = new ZipWriter();

                                    if (writer.open(zipTemp)) {

                                        // The entry takes the log's own file name. The upload step
                                        // reads this first entry back as JSON.
                                        if (writer.addFile(f, f.getName())) {
                                            zipResult = true;
                                            // The writer is closed in both branches; zipResult
                                            // records only whether the file was added.
                                            writer.close();
                                        } else {
                                            writer.close();
                                        }
                                    }
                                }
                            }

                            boolean compressed = zipResult;
                            if (compressed) {

                                // The final name is the log name plus .zip, so anr.X.log becomes
                                // anr.X.log.zip. Its anr. prefix places it in the ANR group during
                                // the final sweep.
                                java.lang.String anrZip = MonitorEnv.getZipDir() + "/" + fileName + ".zip";

                                java.io.File zipDest = new java.io.File(anrZip);
                                java.io.File tempFile = new java.io.File(zipTemp);
                                boolean renamed = tempFile.renameTo(zipDest);

                                // When the rename fails, the file is taken out of the list and the
                                // index stepped back, so the next entry is not skipped and the
                                // cleanup below leaves this log on disk.
                                if (!renamed) {
                                    sortedFiles.remove(j);
                                    j = j - 1;
                                }
                            }
                        }

                        while (!sortedFiles.isEmpty()) {

                            java.io.File f = sortedFiles.remove(0);
                            boolean delResult = f.delete();

                            if (!delResult) {
                                f.deleteOnExit();
                            }
                        }

                        int anrCount = sortedFiles.size();

                        if (anrCount > 0) {
                            LogFileUtils.touchMarker(2);
                        }
                    }
                }
            }
        }

        // Kind 3 is native crash output: both .log and .dmp files from the JNI directory.
        hasReloadFirst = LogFileUtils.isStale(3, this.config.startTime);

        java.lang.String jniDir = null;
        java.lang.String jniZip = null;

        if (hasReloadFirst) {

            jniDir = MonitorEnv.getJniDir();
            boolean valid = (!android.text.TextUtils.isEmpty(jniDir));
            jniZip = null;

            if (valid) {
                java.util.ArrayList<java.io.File> files = new java.util.ArrayList<java.io.File>();
                int filterResult = LogFileUtils.collectFiles(jniDir, new java.lang.String[]{"log", "dmp"}, files);
                boolean hasFiles = (0 == filterResult && !files.isEmpty());
                java.util.ArrayList<java.io.File> sortedFiles;

                if (hasFiles) {
                    sortedFiles = new java.util.ArrayList<java.io.File>();

                    for (int i = 0; i < files.size(); i++) {
                        java.io.File f = files.get(i);
                        long ts = f.lastModified();
                        boolean inserted = false;

                        for (int j = 0; j < sortedFiles.size(); j++) {
                            long compare = sortedFiles.get(j).lastModified();

                            if (ts > compare) {

                                sortedFiles.add(j, f);
                                inserted = true;
                                break;
                            }
                        }

                        if (!inserted) {
                            sortedFiles.add(f);
                        }
                    }

                    // Native files are capped at 8, not 16, and the oldest beyond that are
                    // deleted.
                    while (sortedFiles.size() > 8) {

                        int idx = sortedFiles.size() - 1;
                        java.io.File f = sortedFiles.remove(idx);
                        boolean removed = f.delete();

                        if (!removed) {
                            f.deleteOnExit();
                        }
                    }

                    java.lang.String baseZip = MonitorEnv.getZipDir();
                    long ts = System.currentTimeMillis();

                    // The name follows the pattern jni.<versionCode>.<millis>.zip, and the final
                    // sweep classifies it by the jni. prefix.
                    java.lang.String zipPath = baseZip + "/jni." + MonitorEnv.versionCode + "." + ts + ".zip";
                    boolean zipped = LogFileUtils.zipFiles(zipPath, sortedFiles);
                    boolean ok = zipped;

                    if (ok) {
                        while (!sortedFiles.isEmpty()) {

                            java.io.File f = sortedFiles.remove(0);
                            boolean removed = f.delete();

                            if (!removed) {
                                f.deleteOnExit();
                            }
                        }
                    } else {
                        zipPath = null;
                    }

                    // This is null when zipping failed, so the marker is skipped and the source
                    // files stay for a later run.
                    jniZip = zipPath;
                }
            }

            if (!android.text.TextUtils.isEmpty(jniZip)) {
                LogFileUtils.touchMarker(3);
            }
        }

        java.util.ArrayList<java.io.File> slowFiles = new java.util.ArrayList<java.io.File>();
        java.util.ArrayList<java.io.File> anrFiles = new java.util.ArrayList<java.io.File>();
        java.util.ArrayList<java.io.File> jniFiles = new java.util.ArrayList<java.io.File>();

        // The final sweep over the shared zip directory runs every time, whether or not any of the
        // three sources was due.
        String zipDir = MonitorEnv.getZipDir();

        java.util.ArrayList<java.io.File> files = new java.util.ArrayList<java.io.File>();
        int filterResult = LogFileUtils.collectFiles(zipDir, new java.lang.String[]{"zip"}, files);

        boolean hasFiles;

        // Only the listing result decides this. An empty directory still counts as ready and
        // simply yields empty lists.
        hasFiles = (0 == filterResult);

        if (hasFiles) {

            java.util.ArrayList<java.io.File> sortedFiles = new java.util.ArrayList<java.io.File>();

            for (int i = 0; i < files.size(); i++) {

                final java.io.File f = files.get(i);
                long tp = f.lastModified();

                boolean inserted = false;

                for (int j = 0; j < sortedFiles.size(); j++) {

                    long compare = sortedFiles.get(j).lastModified();

                    if (tp > compare) {

                        sortedFiles.add(j, f);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    sortedFiles.add(f);
                }
            }

            // Zips are grouped by name prefix, and each group keeps the newest-first order. Zips
            // with any other prefix are ignored and never trimmed.
            for (int k = 0; k < sortedFiles.size(); k++) {

                java.io.File f = sortedFiles.get(k);
                java.lang.String fileName = f.getName();

                if (fileName.startsWith("slow.")) {
                    slowFiles.add(f);
                }
                else if (fileName.startsWith("jni.")) {
                    jniFiles.add(f);
                }
                else if (fileName.startsWith("anr.")) {
                    anrFiles.add(f);
                }
            }

            // keep only the newest four zips of each kind
            while (slowFiles.size() > 4) {

                // Removing from the tail drops the oldest zip of the group. For example, six slow
                // zips lose their two oldest and four remain.
                java.io.File f = slowFiles.remove(slowFiles.size() - 1);
                boolean removed = f.delete();

                if (!removed) {
                    f.deleteOnExit();
                }
            }

            while (anrFiles.size() > 4) {

                java.io.File f = anrFiles.remove(anrFiles.size() - 1);
                boolean removed = f.delete();

                if (!removed) {
                    f.deleteOnExit();
                }
            }

            while (jniFiles.size() > 4) {

                java.io.File f = jniFiles.remove(jniFiles.size() - 1);
                boolean removed = f.delete();

                if (!removed) {
                    f.deleteOnExit();
                }
            }
        }

        // Upload needs a successful listing, config.uploadEnabled and a non-null reporter; the
        // reporter is only checked here and not passed on.
        if (hasFiles && this.config.uploadEnabled && (null != this.reporter)) {

            if (!anrFiles.isEmpty()) {

                for (int z = 0; z < anrFiles.size(); z++) {

                    java.io.File f = anrFiles.get(z);
                    java.lang.String path = f.getAbsolutePath();


                    com.app.monitor.anr.AnrInfo info = null;

                    if (!android.text.TextUtils.isEmpty(path)) {

                        // The reader is filled in by hand: the zip file is opened, wrapped in a
                        // ZipInputStream, and only its first entry is read.
                        ZipEntryReader zipReader = new ZipEntryReader();
                        boolean zipValid = false;

                        label1:
                        {
                            if (!android.text.TextUtils.isEmpty(path)) {
                                // Streams are attached only when isExhausted reports true;
                                // otherwise zipValid stays false and no parsing is attempted, so
                                // info stays null.
                                if (zipReader.isExhausted()) {
                                    try {
                                        zipReader.fileStream = new java.io.FileInputStream(path);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                        zipValid = false;
                                        // Breaking out of the label leaves zipValid false, which
                                        // skips both reading and closeAll.
                                        break label1;
                                    }

                                    try {
                                        zipReader.zipStream = new java.util.zip.ZipInputStream(zipReader.fileStream);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                        zipValid = false;
                                        break label1;
                                    }

                                    zipReader.entryName = path;
                                    zipValid = true;
                                }
                            }
                        }

                        if (zipValid) {
                            boolean hasNext = false;
                            if (zipReader.isExhausted()) hasNext = false;
                            else {
                                // A reader that already holds an entry is not advanced, and
                                // hasNext stays false.
                                if (zipReader.currentEntry != null) hasNext = false;
                                else {
                                    try {
                                        zipReader.currentEntry = zipReader.zipStream.getNextEntry();
                                        if (zipReader.currentEntry != null)
                                            hasNext = true;
                                        else
                                            hasNext = false;
                                    } catch (Exception ignored) {
                                        hasNext = false;
                                    }
                                }
                            }

                            if (hasNext) {
                                java.lang.String str = null;

                                try {
                                    if (!zipReader.isExhausted() && zipReader.currentEntry != null) {
                                        int len;
                                        byte[] tmp = new byte[16384];
                                        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                        // The whole first entry is read in 16384-byte chunks until
                                        // read returns -1.
                                        while ((len = zipReader.zipStream.read(tmp, 0, 16384)) >= 0) {
                                            baos.write(tmp, 0, len);
                                        }
                                        try {
                                            zipReader.zipStream.closeEntry();
                                        } catch (Exception t) {
                                            t.printStackTrace();
                                        }
                                        // An empty entry leaves str null, which counts as
                                        // unreadable and sends the file to the delete branch.
                                        if (baos.size() > 0) {
                                            str = baos.toString("UTF-8");
                                        }
                                    }
                                } catch (Exception e) {
                                    str = null;
                                }

                                String streamStr = str;
                                boolean dataReady = !android.text.TextUtils.isEmpty(streamStr);

                                if (dataReady) {
                                    org.json.JSONObject jsonObject = null;

                                    try {
                                        jsonObject = new org.json.JSONObject(streamStr);
                                        // Only JSONException is caught here. parseAnrInfo
                                        // returning null also sends the zip to the delete branch.
                                        info = app.common.CommonHelper.parseAnrInfo(jsonObject);
                                    } catch (org.json.JSONException e) {
                                        e.printStackTrace();
                                        info = null;
                                    }
                                }
                            }

                            // The streams are closed only on the path where both were opened.
                            zipReader.closeAll();
                        }
                    }

                    if (null != info) {
                        java.lang.String msg = "ANR - RELOAD_OK - " + info.toString();
                        app.connection.FileLogger.logEvent("APPM", msg);

                        // One daemon upload thread is started on first use and shared through
                        // FileUploadThread.instance.
                        if (null == FileUploadThread.instance) {
                            synchronized (FileUploadThread.class) {

                                FileUploadThread.instance = new FileUploadThread();
                                FileUploadThread.instance.setDaemon(true);
                                FileUploadThread.instance.start();
                            }
                        }

                        FileUploadThread thread = FileUploadThread.instance;
                        java.lang.String absolutePath = f.getAbsolutePath();

                        // The listener carries the zip file and its parsed info into the upload
                        // step.
                        MonitorInitializer.AnrReportListener listener = new MonitorInitializer.AnrReportListener(f, info, null);

                        // queue the file once and wake the upload thread
                        if (!android.text.TextUtils.isEmpty(absolutePath) && thread.isAlive()) {
                            synchronized (thread.pending) {
                                // findPending is checked under the queue lock, so a path is queued
                                // at most once. notify wakes a thread waiting on the same queue
                                // monitor.
                                if (thread.findPending(absolutePath) == null) {
                                    android.util.Pair pair = new android.util.Pair<>(absolutePath, listener);
                                    thread.pending.add(pair);
                                    thread.pending.notify();
                                }
                            }
                        }
                    } else {

                        // A zip that yields no AnrInfo is deleted. The error event is logged only
                        // when the delete fails and deleteOnExit is used instead.
                        boolean deleted = f.delete();

                        if (!deleted) {
                            java.lang.String str = "ANR - RELOAD_ERROR - " + java.lang.String.valueOf(info);
                            app.connection.FileLogger.logEvent("APPM", str);

                            f.deleteOnExit();
                        }
                    }
                }
            }
        }
    }
}

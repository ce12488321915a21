package app.report;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/** Writes the error records kept since the last write to the app's error log file. */
public class ErrorReportTask implements Runnable {
    public static final String FILE_NAME = "error_report.log";

    @Override
    public void run() {
        Context context = ErrorReporter.context;
        if (context == null || !ErrorReporter.pendingWrites.compareAndSet(true, false)) {
            return;
        }
        List<String> records = ErrorReporter.getRecords();
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), false)) {
            for (String record : records) {
                writer.write(record);
                writer.write('\n');
            }
        } catch (IOException e) {
            ErrorReporter.pendingWrites.set(true);
        }
    }
}

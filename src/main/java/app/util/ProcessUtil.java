/*
 * Finds the current process's name by trying sources in order and returning the first non-empty
 * one. The order is Application.getProcessName on API 28 and later, then the ActivityManager entry
 * whose pid matches this process, then the application's configured processName, and last the
 * first line of a file read from disk. The source that succeeds is logged under the shared
 * logPrefix tag before its value is returned. Every constant string is decoded at runtime by xor
 * with a repeating two-byte key.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.connection.FileLogger;
import app.core.MainApplication;
import app.crash.ViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessUtil {
    public static final String logPrefix;

    static {
        logPrefix = xor(new byte[]{}, new byte[]{-15, -93});
    }

    public static String getProcessName(Context context) {
        String processName;
        String tag;
        StringBuilder sb;
        // processName is assigned only when the SDK check passes; short-circuiting skips the call
        // on older releases that lack it.
        if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(processName = Application.getProcessName())) {
            tag = logPrefix;
            sb = new StringBuilder();
            androidx.browser.trusted.e_2.b(sb, xor(new byte[]{}, new byte[]{-3, 36}), processName, tag);
            return processName;
        }
        // If getSystemService returns null, the ActivityManager step is skipped and the
        // application-info fallback runs.
        ActivityManager am = (ActivityManager) context.getSystemService(xor(new byte[]{}, new byte[]{-121, 81}));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                // Only an entry whose pid equals Process.myPid() matches. If its name trims to
                // empty, nothing is returned and the loop goes on through the rest of the list.
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    if (processInfo != null && processInfo.pid == android.os.Process.myPid()) {
                        tag = logPrefix;
                        sb = new StringBuilder();
                        ViewUtils.appendAndSendText(sb.append(xor(new byte[]{}, new byte[]{-98, -28})), processInfo.processName, tag);
                        String result = processInfo.processName.trim();
                        if (!TextUtils.isEmpty(result)) {
                            return result;
                        }
                    }
                }
            }
        }
        // This fallback ignores the context argument and needs MainApplication.instance to be set
        // already.
        String name = MainApplication.instance.getApplicationInfo().processName;
        if (!TextUtils.isEmpty(name)) {
            tag = logPrefix;
            sb = new StringBuilder();
            androidx.browser.trusted.e_2.b(sb, xor(new byte[]{}, new byte[]{-73, 45}), name, tag);
            return name;
        }
        // Reached only when the application-info name is null or empty. name keeps that value
        // unless the file yields a non-empty first line, so the method can return null or "".
        File statusFile = new File(xor(new byte[]{}, new byte[]{74, -88}));
        if (statusFile.exists() && !statusFile.isDirectory()) {
            BufferedReader reader = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(statusFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                reader = new BufferedReader(inputStreamReader);
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    tag = logPrefix;
                    FileLogger.logEvent(tag, new StringBuilder().append(xor(new byte[]{}, new byte[]{-27, 43})).append(line.trim()).toString());
                    name = line.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
        return name;
    }

    // XORs the data with the repeating key in place and decodes it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            // The key index wraps to 0, so with a two-byte key, byte 0 uses key[0], byte 1 uses
            // key[1], byte 2 uses key[0] again. The data array is modified in place.
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

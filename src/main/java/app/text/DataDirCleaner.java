package app.text;

import android.content.Context;
import android.os.Build;

import app.checklist.PrefsStore;
import app.core3.AppManager;

import java.nio.charset.StandardCharsets;

public class DataDirCleaner implements Runnable {

    public DataDirCleaner() {
    }

    @Override
    public void run() {
        try {
            PrefsStore.INSTANCE.saveVersion(1);

            Context context = AppManager.application;
            if (context != null) {
                FileUtils.deleteMatchingDirs((Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) ? context.getDataDir() : FileUtils.findDataDir(context));
            }
        } catch (Exception e) {
            PrefsStore.INSTANCE.saveVersion(0);

            StringBuilder errPrefix = new StringBuilder();

            byte[] errPrefixU = {};
            byte[] errPrefixK = { 0x56, (byte) 0x86 };
            int len = errPrefixU.length;
            for (int i = 0, j = 0; i < len; i++, j++) {
                if (j >= errPrefixK.length) j = 0;
                errPrefixU[i] ^= errPrefixK[j];
            }

            String errPrefixStr = new String(errPrefixU, StandardCharsets.UTF_8);

            AppManager.track(errPrefix.append(errPrefixStr).append(e.getMessage()).toString());
        }
    }
}

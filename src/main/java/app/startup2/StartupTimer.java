package app.startup2;

import android.content.Context;
import android.os.Handler;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.core.MainApplication;
import app.crypto.XorCodec;
import app.report.ErrorReporter;
import app.support2.FileUtils;
import app.tasks.TimedTask;
import app.util.CryptoTables;
import app.async.MainHandler;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StartupTimer extends TimedTask {

    public FileUtils.Delegate callback = new FileUtils.Delegate() {};
    public final Context context;

    public StartupTimer(Context context) {
        this.context = context;
        // XOR with a repeating key
        byte[] data = {};
        byte[] key = {90, 67};
        int index = 0;
        int keyIndex = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.name = new String(data, charset);
    }

    @Override
    public void execute() {
        long time = MainApplication.LaunchInfo.instance.launchTime;
        long endTime = System.currentTimeMillis();
        ErrorReporter.elapsed = endTime - time;
        ErrorReporter.timestamp = endTime;
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        FileLogger.logEvent(codec.decode(encoded, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + (time - endTime)
                + codec.decode(new byte[]{}, new byte[]{}));

        androidx.appcompat.widget.a_2 task = new androidx.appcompat.widget.a_2(this, 8);
        Handler handler = MainHandler.getHandler();
        AsyncExecutors.execute(task);
    }
}

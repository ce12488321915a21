/*
 * Keep-running service built on AbstractKeepRunService that only logs. Service creation, and the
 * points just before and just after each start command, each write one line through ServiceLog.
 * Each line is an empty TextBuilder followed by a string made by XOR-ing a byte array with a
 * two-byte key. The service intercepts no start command and returns no binder from onServiceBind.
 */
package app.dialog6;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.text.TextBuilder;
import service.connection.ServiceLog;

import com.lorbenix.keeprun.AbstractKeepRunService;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class KeepRunService extends AbstractKeepRunService {

    @Override
    public void onServiceCreate(Intent intent) {
        // The builder starts from an empty prefix, and the built text is appended to it before
        // logging.
        StringBuilder builder = TextBuilder.create("");
        byte[] data = {};
        byte[] key = {-18, 85};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // Each data byte is XOR-ed with key[index mod key length], with keyIndex reset to 0 once
        // it passes the key's end; the bytes are then read as UTF-8.
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ServiceLog.log(builder.append(new String(data, charset)).toString());
    }

    @Override
    public Boolean interceptStartCommand(Intent intent, int flags, int startId) {
        // Returns Boolean.FALSE for every intent, flag and start id, so no command is intercepted
        // here.
        return false;
    }

    @Override
    public void beforeStartCommand(Intent intent, int flags, int startId) {
        // Same log-line pattern as onServiceCreate, with a different key; the intent, flags and
        // startId are not logged.
        StringBuilder builder = TextBuilder.create("");
        byte[] data = {};
        byte[] key = {48, 72};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ServiceLog.log(builder.append(new String(data, charset)).toString());
    }

    @Override
    public void afterStartCommand(Intent intent, int flags, int startId) {
        // Same pattern again, run after each start command.
        StringBuilder builder = TextBuilder.create("");
        byte[] data = {};
        byte[] key = {-33, -26};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ServiceLog.log(builder.append(new String(data, charset)).toString());
    }

    @Nullable
    @Override
    public IBinder onServiceBind(Intent intent, Void unused) {
        // No binder is offered for any intent.
        return null;
    }
}

/*
 * Receives the answer to the upload-credential request that ThumbnailTask starts, and decides
 * whether the cached image goes on to upload. Result code 1 with an AuthInfo whose key and secret
 * are both non-empty posts an UploadRunnable to the secondary handler thread. Every other answer
 * takes an error branch: a wrong code, a wrong object type, or an empty key or secret. Each error
 * branch reports to the task's listener (code 6 for empty credentials, 5 otherwise), deletes the
 * cached file at path, and logs the event. UploadRunnable later reads the task and path fixed here
 * at construction.
 */
package app.media.thumb;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import codec.StringDecoder;
import app.text.BuilderUtils;
import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.util.CryptoTables;

public class LoadCallback implements ResultCallback {
    /**
     * Supplies the uri and listener that every outcome is reported to; UploadRunnable also reads
     * both through this field.
     */
    public final ThumbnailTask task;
    /**
     * Cached copy written by ThumbnailHelper.copyUriToFile. It is deleted here on failure, or by
     * uploadFile's finally block on the upload path.
     */
    public final String path;

    public LoadCallback(ThumbnailTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        // A null resultObj fails the instanceof test. It therefore lands in the code-5 branch,
        // with the code and the object appended to the message.
        if (resultCode == 1 && resultObj instanceof ResponseParser.AuthInfo) {
            ResponseParser.AuthInfo authInfo = (ResponseParser.AuthInfo) resultObj;
            // Both values are required because UploadRunnable passes key as the upload url and
            // secret as the cover url that onComplete later receives.
            if (TextUtils.isEmpty(authInfo.key) || TextUtils.isEmpty(authInfo.secret)) {
                ThumbnailHelper.ThumbnailListener listener = task.listener;
                if (null != listener) {
                    Uri uri = task.uri;
                    // Builds the error text by XOR-ing each byte of data with the key bytes in
                    // turn; k wraps to 0 after the last key byte.
                    byte[] data = {};
                    byte[] key = {-126, 52};
                    int i = 0;
                    int k = 0;
                    while (i < data.length) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    listener.onError(6, uri, new String(data, StandardCharsets.UTF_8));
                }
                // The cached copy is removed before logging, so a rejected credential answer
                // leaves no file behind and uploadFile is never called.
                ThumbnailHelper.deleteFile(path);
                byte[] tagData = {};
                byte[] tagKey = {-66, 107};
                int i = 0;
                int k = 0;
                while (i < tagData.length) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagData[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                byte[] msgData = {};
                byte[] msgKey = {108, -88};
                i = 0;
                k = 0;
                while (i < msgData.length) {
                    if (k >= msgKey.length) {
                        k = 0;
                    }
                    msgData[i] ^= msgKey[k];
                    i++;
                    k++;
                }
                FileLogger.logEvent(tag, new String(msgData, StandardCharsets.UTF_8));
            } else {
                // The upload runs on the secondary handler thread rather than inside this
                // callback. The file at path stays until uploadFile's finally block deletes it.
                HandlerThreads.postSecondary(new UploadRunnable(this, authInfo));
            }
        } else {
            ThumbnailHelper.ThumbnailListener listener = task.listener;
            if (null != listener) {
                Uri uri = task.uri;
                byte[] prefixData = {};
                byte[] prefixKey = {-77, -46};
                int i = 0;
                int k = 0;
                while (i < prefixData.length) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixData[i] ^= prefixKey[k];
                    i++;
                    k++;
                }
                // The message is the prefix, then resultCode, then the separator, then resultObj
                // added by BuilderUtils.appendAndBuild. For example, code 3 gives the prefix
                // followed by "3", the separator and resultObj's text.
                StringBuilder builder = new StringBuilder()
                        .append(new String(prefixData, StandardCharsets.UTF_8)).append(resultCode);
                byte[] separatorData = {};
                byte[] separatorKey = {-55, -95};
                i = 0;
                k = 0;
                while (i < separatorData.length) {
                    if (k >= separatorKey.length) {
                        k = 0;
                    }
                    separatorData[i] ^= separatorKey[k];
                    i++;
                    k++;
                }
                listener.onError(5, uri,
                        BuilderUtils.appendAndBuild(builder, new String(separatorData, StandardCharsets.UTF_8), resultObj));
            }
            // This is the same cleanup as in the credential branch: the cached file is deleted
            // whatever the result code was.
            ThumbnailHelper.deleteFile(path);
            StringDecoder tableL = CryptoTables.tableL;
            String tag = tableL.decode(new byte[]{}, new byte[]{});
            StringBuilder logBuilder = new StringBuilder();
            // The log line mirrors the listener message: resultCode written through table L, then
            // a decoded separator, then resultObj.
            TextBuilder.appendDecodedNumber(tableL, new byte[]{}, new byte[]{}, logBuilder, resultCode);
            FileLogger.logEvent(tag,
                    logBuilder.append(tableL.decode(new byte[]{}, new byte[]{})).append(resultObj)
                            .toString());
        }
    }
}

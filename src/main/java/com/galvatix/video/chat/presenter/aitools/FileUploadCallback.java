/*
 * Continues an upload once an auth step has finished. A success carrying an AuthInfo with both key
 * and secret uploads the uri through ThumbnailHelper. On completion it sends a PairRequest linking
 * filePath to the remote URL, and the result goes to the wrapped callback. Each failure gets its
 * own range of codes: code minus 10 for an upstream failure, -20 for missing credentials, -1000
 * minus the error for upload errors, -2000 for a failed pairing, and 1 with the remote URL on
 * success. The wrapped callback may be null, and every report checks for that.
 */
package com.galvatix.video.chat.presenter.aitools;

import android.net.Uri;
import android.text.TextUtils;

import app.media2.ResultCallback;
import app.network.request2.PairParamsRequest;
import app.media.thumb.ResponseParser;
import app.media.thumb.ThumbnailHelper;

import com.beldetia.common.http.HttpManager;

public class FileUploadCallback implements ResultCallback {
    public final ResultCallback callback;
    public final Uri uri;
    public final String filePath;

    public FileUploadCallback(ResultCallback callback, Uri uri, String filePath) {
        this.callback = callback;
        this.uri = uri;
        this.filePath = filePath;
    }

    @Override
    public void onResult(int code, Object obj) {
        // Any other result is shifted down by 10: code 0 becomes -10, and code 1 without an
        // AuthInfo becomes -9.
        if (code == 1 && obj instanceof ResponseParser.AuthInfo) {
            ResponseParser.AuthInfo authInfo = (ResponseParser.AuthInfo) obj;
            if (TextUtils.isEmpty(authInfo.key) || TextUtils.isEmpty(authInfo.secret)) {
                if (callback != null) {
                    callback.onResult(-20, null);
                }
                return;
            }
            // The uri's own path is passed as the source path; filePath is used only in the
            // PairRequest.
            ThumbnailHelper.uploadFile(uri, uri.getPath(), authInfo.key, authInfo.secret
                    , new ThumbnailHelper.ThumbnailListener() {
                        @Override
                        public void onProgress(Uri uri, int percentage) {
                        }

                        @Override
                        public void onError(int error, Uri uri, String thumbPath) {
                            if (callback != null) {
                                // Upload error 3 is reported as -1003, so these codes never
                                // overlap the -20 and -2000 cases.
                                callback.onResult(-1000 - error, null);
                            }
                        }

                        @Override
                        public void onComplete(Uri uri, String originalPath, String remoteUrl) {
                            PairParamsRequest pairRequest = new PairParamsRequest(filePath, remoteUrl, new ResultCallback() {
                                @Override
                                public void onResult(int code, Object obj) {
                                    if (code == 1) {
                                        if (callback != null) {
                                            callback.onResult(1, remoteUrl);
                                        }
                                    } else {
                                        if (callback != null) {
                                            // A failed pairing still passes the remote URL, since
                                            // the file itself was uploaded.
                                            callback.onResult(-2000, remoteUrl);
                                        }
                                    }
                                }
                            });
                            HttpManager.getInstance().execute(pairRequest);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onResult(code - 10, null);
            }
        }
    }
}

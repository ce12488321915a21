/*
 * Turns the result of an auth request into a file upload and reports one combined code to the
 * wrapped callback. Code 1 with an AuthInfo that has a key and secret starts
 * ThumbnailHelper.uploadFile for the stored uri; success reports 1 with the URL. Every failure
 * reports a negative code derived from its source, and a null callback makes every report a no-op.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.net.Uri;
import android.text.TextUtils;

import app.media.thumb.ThumbnailHelper;
import app.media.thumb.ResponseParser;

import app.media2.ResultCallback;

public class ShareUploadCallback implements ResultCallback {
    public final AIToolShareDialog dialog;
    public final ResultCallback callback;
    public final Uri uri;

    public ShareUploadCallback(AIToolShareDialog dialog, ResultCallback callback, Uri uri) {
        super();
        this.dialog = dialog;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onResult(int code, Object result) {
        // Any other code, or code 1 without an AuthInfo, falls through to the code - 10 report at
        // the end.
        if (code == 1 && (result instanceof ResponseParser.AuthInfo)) {
            ResponseParser.AuthInfo authInfo = (ResponseParser.AuthInfo) result;
            if (TextUtils.isEmpty(authInfo.key) || TextUtils.isEmpty(authInfo.secret)) {
                if (this.callback != null) {
                    // -20 marks an AuthInfo with an empty key or secret.
                    this.callback.onResult(-20, null);
                }
            } else if (!this.dialog.isShowing()) {
            } else {
                ThumbnailHelper.uploadFile(this.uri, this.uri.getPath(), authInfo.key, authInfo.secret, new ThumbnailHelper.ThumbnailListener() {
                    @Override
                    public void onComplete(Uri fileUri, String path, String url) {
                        if (ShareUploadCallback.this.callback != null) {
                            ShareUploadCallback.this.callback.onResult(1, url);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Uri fileUri, String message) {
                        if (ShareUploadCallback.this.callback != null) {
                            // Upload errors are shifted below -1000, so errorCode 3 becomes -1003.
                            ShareUploadCallback.this.callback.onResult(-1000 - errorCode, null);
                        }
                    }

                    @Override
                    public void onProgress(Uri fileUri, int progress) {
                    }
                });
            }
        } else if (this.callback != null) {
            // Request codes are offset by 10, so 0 becomes -10, and code 1 with a non-AuthInfo
            // result becomes -9.
            this.callback.onResult(code - 10, null);
        }
    }
}

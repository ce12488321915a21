/*
 * Listens to the file upload started by BitmapSaveCallback and keeps the credentials used for it.
 * On completion it posts UploadNotifyTask through MainHandler; progress and errors are ignored, so
 * a failed upload never reaches the caller's callback.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import android.net.Uri;

import app.async.MainHandler;
import app.media.thumb.ResponseParser;
import app.media.thumb.ThumbnailHelper;

public class UploadResultCallback  implements ThumbnailHelper.ThumbnailListener
{

    public final BitmapSaveCallback bitmapSaveCallback;

    public final ResponseParser.AuthInfo authInfo;

    public UploadResultCallback(BitmapSaveCallback bitmapSaveCallback, ResponseParser.AuthInfo authInfo) {

        this.bitmapSaveCallback = bitmapSaveCallback;

        this.authInfo = authInfo;
    }

    @Override
    public void onComplete(Uri uri, String file, String extra)
    {

        // The uri, file and extra values are not passed on; the caller receives only the secret.
        MainHandler.post2(new UploadNotifyTask(this));
    }

    @Override
    public void onProgress(Uri uri, int progress)
    {
    }

    @Override
    public void onError(int error, Uri uri, String message)
    {

    }


}

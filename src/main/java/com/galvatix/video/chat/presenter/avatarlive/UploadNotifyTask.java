/*
 * Posted through MainHandler once an upload completes, it calls the original caller's callback
 * with result 1 and the secret from the upload credentials.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import app.media2.ResultCallback;

public class UploadNotifyTask implements Runnable
{

    public final UploadResultCallback uploadCallback;

    public UploadNotifyTask(UploadResultCallback resultCallback) {

        this.uploadCallback = resultCallback;
    }

    @Override
    public void run()
    {

        // Reaches the caller through UploadResultCallback and BitmapSaveCallback; a null callback
        // ends the chain silently.
        ResultCallback callback = this.uploadCallback.bitmapSaveCallback.callback;

        if (callback != null)
        {

            UploadResultCallback uploadCallback = this.uploadCallback;

            callback.onResult(1, uploadCallback.authInfo.secret);
        }
    }
}

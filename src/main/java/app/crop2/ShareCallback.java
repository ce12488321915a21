/*
 * Contract a host implements for picking images and files: it supplies the picker and Activity,
 * launches intents for results, and receives picked Uris, cancellation and user messages.
 */
package app.crop2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface ShareCallback {
    ImagePicker getPresenter();

    Activity getActivity2();

    void onImagePicked(Uri uri);

    void showMessage(String message);

    void onCancel();

    void onFilePicked(Uri uri);

    void startActivityForResult2(Intent intent, int requestCode);
}

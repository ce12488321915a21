/*
 * Handles the token request made from AppealFragment, working on the fragment's mainHandler. It
 * hides the progress bar and then either packs the returned token and the appeal id into an Intent
 * for the fragment's listener or shows a short failure toast. Nothing happens once the fragment's
 * activity is gone.
 */
package app.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.plusme.live.R;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.session.LiveApi;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppealResultCallback implements ResultCallback {
    public final AppealFragment page;

    public AppealResultCallback(AppealFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(final int code, final Object result) {
        page.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked first so that no view is touched after the activity is gone; in that
                // case the progress bar stays as it was.
                if (!page.isActivityAlive()) return;
                page.progressBar.setVisibility(View.GONE);
                // A code of 1 with a null result is treated as a failure and gets the toast.
                if (code == 1 && result != null) {
                    // result must be a LiveApi.TokenResult here, otherwise the cast throws
                    // ClassCastException.
                    LiveApi.TokenResult tokenResult = (LiveApi.TokenResult) result;
                    final Intent intent = new Intent();
                    // XOR-decode the embedded strings
                    byte[] firstData = {-125, -6, -110, -17, -125, -26, -67, -29, -122};
                    byte[] firstKey = {-30, -118};
                    int firstLength = firstData.length;
                    int firstKeyLength = firstKey.length;
                    int i = 0;
                    int k = 0;
                    // Both extra keys are decoded the same way: each data byte is XORed with the
                    // two-byte key, starting again from index 0 after the second byte.
                    while (i < firstLength) {
                        if (k >= firstKeyLength) {
                            k = 0;
                        }
                        firstData[i] ^= firstKey[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    intent.putExtra(new String(firstData, charset), tokenResult.token);
                    byte[] secondData = {-98, -3, -118, -16, -111, -10, -89, -32, -99, -13, -117, -3, -106};
                    byte[] secondKey = {-8, -110};
                    int secondLength = secondData.length;
                    int secondKeyLength = secondKey.length;
                    int j = 0;
                    int m = 0;
                    while (j < secondLength) {
                        if (m >= secondKeyLength) {
                            m = 0;
                        }
                        secondData[j] ^= secondKey[m];
                        j++;
                        m++;
                    }
                    Charset secondCharset = StandardCharsets.UTF_8;
                    intent.putExtra(new String(secondData, secondCharset), page.appealInfo.getName());
                    // Without a listener, the built intent is dropped.
                    if (page.listener != null) page.listener.handleIntent(intent);
                } else {
                    ToastUtils.showToast(AppManager.application, R.string.jzi, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
